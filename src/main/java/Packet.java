/*
 * Holds one datagram's sequence number, acknowledgement number, ACK flag and payload bytes; it is
 * Serializable so peers can exchange it as a Java object stream.
 */
import java.io.Serializable;

public class Packet implements Serializable {

	private int seq;
	private int ackNum;
	private boolean ackFlag;
	private byte[] payload;

	public Packet(int seq, int ackNum, boolean ackFlag, byte[] payload) {
		this.seq = seq;
		this.ackNum = ackNum;
		this.ackFlag = ackFlag;
		this.payload = payload;
	}

	public int getSeq() {
		return seq;
	}

	public int getAckNum() {
		return ackNum;
	}

	public boolean isAckFlag() {
		return ackFlag;
	}

	public byte[] getPayload() {
		return payload;
	}
}
