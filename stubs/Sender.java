// Stand-in for the sending peer: sends each argument, then EOT, waiting for each ACK.
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class Sender {

	public static void main(String[] args) throws Exception {
		DatagramSocket socket = new DatagramSocket(9996);
		int seq = 0;
		for (int i = 0; i <= args.length; i++) {
			byte[] payload = (i < args.length ? args[i] : "EOT").getBytes();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			new ObjectOutputStream(b).writeObject(new Packet(seq, 0, false, payload));
			socket.send(new DatagramPacket(b.toByteArray(), b.size(), InetAddress.getByName("localhost"), 9995));
			socket.receive(new DatagramPacket(new byte[1024], 1024));
			seq += payload.length;
		}
	}
}
