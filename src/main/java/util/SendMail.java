package util;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain text mail when built. The SMTP server is given by the system properties
 * mail.smtp.host (default "localhost") and mail.smtp.port (default "3025").
 */
public class SendMail {

	public static final String FROM = "no-reply@localhost";

	public SendMail(String to, String subject, String text) throws MessagingException {
		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "localhost"));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "3025"));
		Session session = Session.getInstance(props);
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(FROM));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, true));
		message.setSubject(subject, "UTF-8");
		message.setText(text, "UTF-8");
		Transport.send(message);
	}
}
