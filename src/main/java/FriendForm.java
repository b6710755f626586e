/*
 * Shows a form for recommending a friend, and the form handles its own send and back commands.
 * Send is accepted only when the trimmed nickname is non-empty and the trimmed phone number is
 * exactly 11 characters long. If either check fails, an error alert appears and the form stays in
 * place. An accepted send, or any back, records the choice in selectedAction and returns to the
 * main screen held by MG.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public final class FriendForm extends Form implements CommandListener {
    private MIDlet midlet;

    public TextField nicknameField;

    public TextField phoneField;

    private Command sendCommand;

    private Command backCommand;

    /**
     * sendAction is 0 and backAction is 1. selectedAction stays -1 until a command is accepted.
     */
    public final byte sendAction;

    public byte backAction;

    public byte selectedAction;

    public FriendForm(MIDlet midlet) {
        super("推荐好友");

        this.nicknameField = new TextField("你的昵称：", "", 10, TextField.ANY);
        this.phoneField = new TextField("好友的手机号码：", "", 11, TextField.PHONENUMBER);
        this.sendCommand = new Command("发送", Command.OK, 1);
        this.backCommand = new Command("返回", Command.BACK, 1);

        this.sendAction = 0;
        this.backAction = 1;
        this.selectedAction = -1;

        this.midlet = midlet;
        append(nicknameField);
        append(phoneField);
        addCommand(sendCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.OK) {
            if (isNicknameEmpty()) {
                // An Alert set without a next screen returns to this form when it is dismissed, so
                // the user can correct the input.
                Display.getDisplay(midlet).setCurrent(new Alert("昵称为空", "请输入你的昵称", null, AlertType.ERROR));
                return;
            }

            if (isPhoneInvalid()) {
                Display.getDisplay(midlet).setCurrent(new Alert("电话号码长度不够", "电话号码应为11位", null, AlertType.ERROR));
                return;
            }
        }

        this.selectedAction = (c.getCommandType() == Command.OK ? sendAction : backAction);
        MG.showMainScreen();
    }

    private boolean isNicknameEmpty() {
        return nicknameField.getString().trim().length() == 0;
    }

    private boolean isPhoneInvalid() {
        return phoneField.getString().trim().length() != 11;
    }
}
