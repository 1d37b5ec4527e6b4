/*
 * Starts Receiver.main on a daemon thread, captures standard output, and acts as the sender over
 * UDP. It sends from port 9996 to 9995 and awaits an ACK after each packet, so sends stay in lock
 * step.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

public class ReceiverTest {

	private DatagramSocket socket;

	@Test(timeout = 10000)
	public void acknowledgesEachPacketAndPrintsEachMessageOnce() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		Thread receiver = new Thread(() -> {
			try {
				Receiver.main(null);
			} catch (Exception e) {
			}
		});
		receiver.setDaemon(true);
		receiver.start();
		// Sends nothing until the receiver has printed RUNNING...
		while (!out.toString().contains("RUNNING..."))
			Thread.sleep(10);
		socket = new DatagramSocket(9996);
		send("Hello", 0);
		send("World", 5);
		// Duplicate of the previous packet: it must still be acknowledged, yet the regex below
		// forbids a second World.
		send("World", 5);
		send("EOT", 10);
		send("Next", 13);
		send("EOT", 17);
		// Sequence numbers restart at zero after the second EOT.
		send("Again", 0);
		send("EOT", 5);
		// Waits for the third message, which the regex does not check.
		while (!out.toString().endsWith("MESSAGE RECEIVED: Again\n"))
			Thread.sleep(10);
		assertTrue(out.toString(),
				out.toString().matches("(?s).*MESSAGE RECEIVED: Hello World\n.*MESSAGE RECEIVED: Next\n.*"));
	}

	private void send(String word, int seq) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new ObjectOutputStream(b).writeObject(new Packet(seq, 0, false, word.getBytes()));
		socket.send(new DatagramPacket(b.toByteArray(), b.size(), InetAddress.getByName("localhost"), 9995));
		DatagramPacket ack = new DatagramPacket(new byte[1024], 1024);
		socket.receive(ack);
		Packet packet = (Packet) new ObjectInputStream(new ByteArrayInputStream(ack.getData())).readObject();
		assertTrue(packet.isAckFlag());
		// For example, World at seq 5 must be acknowledged with 10, the seq of the following EOT.
		assertEquals(seq + word.length(), packet.getAckNum());
	}
}
