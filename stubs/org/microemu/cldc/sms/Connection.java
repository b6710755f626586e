/*
 * SMS billing stand-in. It takes the name of microemu-jsr-120's own sms handler, whose open
 * returns null (stubs/ compile ahead of the jars), as no billing service can be had here. send
 * prints the address and text of a TextMessage and answers unpaid with an IOException; only tests
 * set paid, and send then succeeds.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

	/** Set only by tests: send then succeeds. */
	public static boolean paid = false;

	public javax.microedition.io.Connection open(String name) throws IOException {
		return this;
	}

	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException("only text messages: " + type);
		}
		return new Text();
	}

	public Message newMessage(String type, String address) {
		Message message = newMessage(type);
		message.setAddress(address);
		return message;
	}

	public int numberOfSegments(Message message) {
		throw new IllegalArgumentException("not in this stand-in");
	}

	public Message receive() throws IOException {
		throw new IOException("this stand-in receives nothing");
	}

	public void send(Message message) throws IOException {
		TextMessage text = (TextMessage) message;
		System.out.println("SMS to " + text.getAddress() + ": " + text.getPayloadText());
		if (!paid) {
			throw new IOException("unpaid: no billing service here");
		}
	}

	public void setMessageListener(MessageListener listener) throws IOException {
		throw new IOException("this stand-in receives nothing");
	}

	public void close() {
	}

	/** A text message that keeps its address and text. */
	private static final class Text implements TextMessage {
		private String address;

		private String payloadText;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			// not sent or received through a network
			return null;
		}

		public String getPayloadText() {
			return payloadText;
		}

		public void setPayloadText(String payloadText) {
			this.payloadText = payloadText;
		}
	}
}
