/*
 * Runs a UDP loop on port 9995 that turns each datagram into a Packet, replies with an
 * acknowledging Packet to localhost port 9996, and gathers payload strings until one reads "EOT".
 * The message list and last sequence number are shared across iterations and are reset after EOT
 * prints the joined message.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class Receiver {

	public static void main(String[] args) throws IOException, ClassNotFoundException {

		// init vars
		DatagramSocket clientSocket = new DatagramSocket(9995);
		InetAddress ipAdress = InetAddress.getByName("localhost");
		// Each datagram is read into this one buffer, so any datagram longer than 1024 bytes is
		// truncated.
		byte[] receiveData = new byte[1024];
		List<String> message = new ArrayList<String>();
		String payload = "";
		int lastSeq = -1;

		// begin receiving packets and sending ACK
		DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
		System.out.println("RUNNING...");

		while (true) {
			// receive and deserialize packet
			clientSocket.receive(receivePacket);
			ObjectInputStream inputStream = new ObjectInputStream(new ByteArrayInputStream(receivePacket.getData()));
			// The pattern accepts the Packet class by name and rejects all other class names.
			inputStream.setObjectInputFilter(java.io.ObjectInputFilter.Config.createFilter("Packet;!*"));
			Packet packetIn = (Packet) inputStream.readObject();

			payload = new String(packetIn.getPayload());
			// A payload is stored only when its sequence number exceeds the previous one, so a
			// resent packet is acknowledged again without being stored twice.
			if (packetIn.getSeq() > lastSeq && !payload.equals("EOT")) {
				message.add(payload);
			}
			lastSeq = packetIn.getSeq();

			System.out.println("RECEIVED: SEQ: " + packetIn.getSeq() + " ACK: " + packetIn.isAckFlag() + " ACKNUM: "
					+ packetIn.getAckNum() + " PAYLOAD: " + payload);

			// send ACK
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ObjectOutputStream o = new ObjectOutputStream(b);
			// The second argument is the sequence number plus the payload's byte length, so seq 10
			// with a 5-byte payload gives 15.
			Packet packetOut = new Packet(packetIn.getAckNum(), packetIn.getSeq() + packetIn.getPayload().length, true,
					packetIn.getPayload());
			o.writeObject(packetOut);
			byte[] sendData = b.toByteArray();

			System.out.println("ACKED: SEQ: " + packetIn.getSeq() + " ACK: " + true + " ACKNUM: " + packetIn.getAckNum()
					+ " PAYLOAD: " + payload);

			DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, ipAdress, 9996);
			clientSocket.send(sendPacket);

			if (payload.equals("EOT")) {
				System.out.println("MESSAGE RECEIVED: " + String.join(" ", message));
				message.clear();
				lastSeq = -1;
			}

		}
	}
}
