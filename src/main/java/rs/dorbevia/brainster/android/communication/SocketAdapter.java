/*
 * Maintains one TCP connection to a server. Outgoing PlayerActions and incoming events are framed
 * with a 6-byte header, and the frame bodies are passed through a MessageAssambler. connect makes
 * the first attempt in the background; on success, a reader thread and a writer thread run until
 * connectionState leaves StateConnected. Any read or write failure that disconnect did not cause
 * goes to tryReconnection, which counts down retries and calls tryConnect again. Decoded
 * ServerEvents go to the MessageTransaporter, and lifecycle changes are posted to each registered
 * BaseActivity on its UI thread.
 */
package rs.dorbevia.brainster.android.communication;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.MessageTransaporter;
import rs.selvavik.communication.message.Message;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.communication.message.SignInCompleted;

public class SocketAdapter {
	/**
	 * Starting values of tryReconnectionCnt. The counter is decremented before each retry, so 5
	 * allows four further attempts after a failed login and 10 allows nine after a break.
	 */
	public static final int LoginReconnectionCount = 5;
	public static final int BrakeReconnectionCount = 10;

	/**
	 * Values of connectionState; the reader and writer loops keep running only while it equals
	 * StateConnected.
	 */
	public static final int StateDisconnected = 0;
	public static final int StateConnected = 1;
	public static final int StateReconnection = 2;

	/**
	 * Reason codes stored in CommunicationException by the reader and writer.
	 */
	public static final int INIT_CONNECTION_FAIL = 0;
	public static final int CONNECTION_FAIL = 2;
	public static final int COMMUNICATION_PROTOCOL_FAIL = 4;

	/**
	 * Reason codes passed to onInitConnectionFail; tryReconnection reports ConnectionFailedServer
	 * when the login retries run out.
	 */
	public static final int ConnectionFailedFacebook = 0;
	public static final int ConnectionFailedServer = 1;
	public static final int ConnectionFailedPorts = 2;
	public static final int ConnectionFailedMaintaining = 3;
	public static final int ConnectionFailedGoogle = 4;
	public static final int ConnectionFailedAmazon = 5;

	/**
	 * First two bytes of every frame, high byte first: 0x0F then 0x0E. Both readData and
	 * sendMessageInSocket use it.
	 */
	public static int Magic = 0x0F0E;

	/**
	 * Two magic bytes plus a 4-byte big-endian body length.
	 */
	public static final int HEADER_SIZE = 6;

	public static final String LogTag = "SocketAdapter";

	private int serverPort, connectionState;
	/**
	 * Retries left in the current reconnection cycle; it is reloaded each time the adapter enters
	 * StateReconnection.
	 */
	private int tryReconnectionCnt = 0;

	private String serverIp;
	private Socket socket = null;
	private MessageAssambler assembler;
	private MessageTransaporter messageTransporter;
	private SocketReader reader;
	private SocketWriter writer;
	/**
	 * Activities notified of connection changes; addConnectionListener keeps this list free of
	 * duplicates.
	 */
	private ArrayList<BaseActivity> connectionListener;

	/**
	 * Writes the first size bytes as two lowercase hex digits each. Masking with 0xff keeps
	 * negative bytes positive, so {0x0F, (byte) -1} with size 2 gives "0fff". size must not exceed
	 * a.length.
	 */
	public static String byteArrayToHex(byte[] a, int size) {
		StringBuilder sb = new StringBuilder(a.length * 2);
		for (int i = 0; i < size; i++) {
			sb.append(String.format("%02x", (a[i] & 0xff)));
		}
		return sb.toString();
	}

	/*
	 * Reads framed messages from the socket while connected. Each frame is a
	 * 2-byte magic number and a 4-byte length, followed by the message data.
	 */
	class SocketReader implements Runnable {
		/**
		 * Set once the zero byte that ends the policy data has been seen. Each connection gets a
		 * new SocketReader, so each connection skips its policy data again.
		 */
		boolean policyReceived = false;
		/**
		 * Set by disconnect, so the exception raised when the socket is closed does not start a
		 * reconnection.
		 */
		boolean userDisconnected = false;

		private void readData() throws Exception {
			byte[] header = new byte[HEADER_SIZE];
			// Bytes still needed for the current header or body. After a partial read the loop
			// continues and resumes at offset length minus remaining; for example, a header read
			// that returns 4 leaves remaining at 2, and the next read fills header[4] and
			// header[5].
			int remaining = HEADER_SIZE;
			InputStream is2 = socket.getInputStream();

			byte[] message = null;

			boolean readingHeader = true;

			Object msg;

			while (connectionState == SocketAdapter.StateConnected) {
				// skip bytes until the policy terminator (zero byte) arrives
				while (!policyReceived && is2.available() > 0) {
					int read = is2.read();
					if (read == 0)
						policyReceived = true;
				}

				// Until the terminator arrives, no frame bytes are read, and the outer loop
				// re-checks connectionState on each pass.
				if (!policyReceived)
					continue;

				int read;
				if (readingHeader) {
					read = is2.read(header, HEADER_SIZE - remaining, remaining);

					// A value of -1 means the peer closed the stream; the exception ends readData,
					// and run then starts reconnection.
					if (read == -1)
						throw new CommunicationException(SocketAdapter.CONNECTION_FAIL);
					if (read < remaining) {
						remaining -= read;
						continue;
					}
				} else {
					read = is2.read(message, message.length - remaining, remaining);

					if (read == -1)
						throw new CommunicationException(SocketAdapter.CONNECTION_FAIL);
					if (read < remaining) {
						remaining -= read;
						continue;
					}
				}

				if (readingHeader) {
					// end of header
					if (header[0] != (Magic & 0xFF00) >> 8 || header[1] != (Magic & 0xFF))
						throw new CommunicationException(SocketAdapter.COMMUNICATION_PROTOCOL_FAIL,
								"Magic number wrong!");

					// Bytes 2 to 5 hold the body length. readInt reads them big-endian, so 00 00
					// 01 2C gives 300, matching how sendMessageInSocket writes them.
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(header, 2,
							HEADER_SIZE - 2));
					remaining = dis.readInt();

					message = new byte[remaining];

					if (remaining < 0)
						throw new CommunicationException(SocketAdapter.COMMUNICATION_PROTOCOL_FAIL,
								"Data size wrong!");

					// The following passes fill message with exactly remaining bytes. A length of
					// 0 completes at once, because a zero-length read is not less than remaining.
					readingHeader = false;
				} else {
					// end of message
					msg = assembler.decodeMessage(message);
					if (msg == null)
						throw new CommunicationException(SocketAdapter.COMMUNICATION_PROTOCOL_FAIL);

					if (msg instanceof ServerEvent) {
						String s = msg.toString();
						if (s != null) {
							Log.d("Message Received:", s);
						}
						// The event is handed over on this reader thread; no thread switch happens
						// here.
						messageTransporter.sendMessageFromServerToClient((ServerEvent) msg);
					}
					// Reset so the next pass starts reading a new frame header.
					readingHeader = true;
					remaining = HEADER_SIZE;
				}
			}
		}

		@Override
		public void run() {
			try {
				readData();
			} catch (Exception e) {
				// After disconnect, an exception from the closed socket is expected and ignored.
				// Otherwise the reader thread itself runs the retry cycle.
				if (!userDisconnected) {
					e.printStackTrace();
					tryReconnection(false);
				}
			}
		}

	}

	/*
	 * Takes queued messages and writes them to the socket, each preceded by
	 * the magic number and the data length, while connected.
	 */
	class SocketWriter implements Runnable {
		/**
		 * Set by disconnect, so write failures on the closed socket end the thread without
		 * reconnecting.
		 */
		boolean userDisconnected = false;
		/**
		 * Queue between sendMessage callers and the writer thread. It belongs to one writer, so
		 * actions still queued when a connection ends are not carried to the next writer.
		 */
		LinkedBlockingQueue<PlayerAction> backlog;

		public SocketWriter() {
			backlog = new LinkedBlockingQueue<PlayerAction>();
		}

		public void sendMessageToServer(PlayerAction msg) {
			try {
				// The queue is unbounded, so put only fails if the calling thread is interrupted.
				backlog.put(msg);
			} catch (InterruptedException e) {
				if (!userDisconnected) {
					e.printStackTrace();
					tryReconnection(false);
				}
			}
		}

		private void writeData() throws Exception {
			while (connectionState == SocketAdapter.StateConnected) {
				// The one-second timeout lets the loop notice within a second that connectionState
				// has left StateConnected.
				PlayerAction msg = backlog.poll(1000, TimeUnit.MILLISECONDS);
				if (msg == null)
					continue;

				sendMessageInSocket(msg);
			}
		}

		private void sendMessageInSocket(PlayerAction msg) throws CommunicationException {
			// Every exception in this block, including the protocol failure for null data, leaves
			// the method as CONNECTION_FAIL.
			try {
				OutputStream os = socket.getOutputStream();

				byte[] data = assembler.codeMessage(msg);

				if (data == null)
					throw new CommunicationException(SocketAdapter.COMMUNICATION_PROTOCOL_FAIL);

				int dataLen = data.length;

				byte[] bytes = new byte[HEADER_SIZE];

				// The header layout mirrors readData: the magic high byte, then the low byte, then
				// the length from high byte to low. A 300-byte body gives 0F 0E 00 00 01 2C.
				bytes[0] = (byte) ((Magic & 0xFF00) >> 8);
				bytes[1] = (byte) (Magic & 0x00FF);
				bytes[2] = (byte) ((dataLen & 0xFF000000) >> 24);
				bytes[3] = (byte) ((dataLen & 0x00FF0000) >> 16);
				bytes[4] = (byte) ((dataLen & 0x0000FF00) >> 8);
				bytes[5] = (byte) ((dataLen & 0x000000FF));

				os.write(bytes);

				os.write(data);

				os.flush();
			} catch (Exception e) {
				throw new CommunicationException(SocketAdapter.CONNECTION_FAIL);
			}
		}

		@Override
		public void run() {
			try {
				writeData();
			} catch (Exception e) {
				if (!userDisconnected) {
					e.printStackTrace();
					tryReconnection(false);
				}
			}
		}
	}

	public SocketAdapter() {
		// The assembler created here encodes and decodes every frame body for this adapter.
		connectionListener = new ArrayList<BaseActivity>();
		this.assembler = new AMF3Assembler();
	}

	/**
	 * Called after each successful connect. isReconnecting is true when the connection came out of
	 * StateReconnection. It runs on the thread that made the attempt, not on the UI thread.
	 */
	public interface ConnectedCallback {
		public void onConnected(boolean isReconnecting);
	}

	private ConnectedCallback onConnected;

	/**
	 * Stores the target and callback, then makes the first attempt on an AsyncTask background
	 * thread so the blocking connect stays off the caller's thread. A failure leads to
	 * tryReconnection with isLogin set to true.
	 */
	public void connect(String host, int port, final ConnectedCallback onConn) {
		serverIp = host;
		serverPort = port;
		onConnected = onConn;

		Log.i(LogTag, "Connection to " + serverIp + ":" + serverPort + " requested...");
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... urls) {
				tryConnect(true);
				return null;
			}
		}.execute();

	}

	/**
	 * Flags the reader and writer before closing the socket, so their failing reads and writes end
	 * quietly. The writer loop exits within a second once the state is StateDisconnected. When the
	 * adapter is already disconnected, the method does nothing.
	 */
	public void disconnect() {
		if (this.connectionState == StateDisconnected)
			return;

		if (this.reader != null) {
			this.reader.userDisconnected = true;
			this.reader = null;
		}

		if (this.writer != null) {
			this.writer.userDisconnected = true;
			this.writer = null;
		}

		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			Log.e(LogTag, "Cant close the socket", e);
			e.printStackTrace();
		} finally {
			socket = null;
		}

		this.connectionState = StateDisconnected;
		Log.i(LogTag, "Disconnect from " + serverIp + ":" + serverPort);
	}

	/**
	 * Closes the socket without setting userDisconnected, so the reader's blocked read fails and
	 * the normal break handling and reconnection cycle start.
	 */
	public void initiateConnectionBrake() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Connects with a 4-second timeout, then starts a fresh reader and writer. On failure it waits
	 * 2 seconds and hands over to tryReconnection, which may call this method again, so each retry
	 * nests one call deeper on the same thread.
	 */
	private void tryConnect(final boolean isLogin) {

		try {
			socket = new Socket();
			InetSocketAddress isa = new InetSocketAddress(serverIp, serverPort);
			socket.connect(isa, 4000);
			socket.setTcpNoDelay(true);

			// Read before the state changes, so the callback can tell a retry from a first
			// connection.
			boolean isReconnecting = (connectionState == StateReconnection);
			connectionState = StateConnected;

			reader = new SocketReader();
			writer = new SocketWriter();
			new Thread(reader, "socket-reader").start();
			new Thread(writer, "socket-writer").start();

			Log.i(LogTag, "Connected to " + serverIp + ":" + serverPort);
			connectionEstablished();
			onConnected.onConnected(isReconnecting);
		} catch (Exception e) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException ex) {
			}
			;

			e.printStackTrace();
			tryReconnection(isLogin);
		}
	}

	// /////
	// reconnection /////
	// ////
	private void tryReconnection(final boolean isLogin) {

		// On the first failure of a cycle, this block tears down the current connection, enters
		// StateReconnection, loads the retry budget and tells listeners the connection broke; this
		// also happens when the very first login attempt fails. Later calls in the same cycle skip
		// the block and only use up a retry.
		if (connectionState != StateReconnection) {
			// disconnect flags the old reader and writer, so failures they raise after this point
			// are ignored.
			disconnect();
			connectionState = StateReconnection;

			if (isLogin)
				tryReconnectionCnt = LoginReconnectionCount;
			else
				tryReconnectionCnt = BrakeReconnectionCount;

			connectionBrake();
		}

		// For a login, the budget of 5 drops to 4, 3, 2 and 1 across four retries, and the fifth
		// failure reaches 0, reports ConnectionFailedServer and disconnects. After a break, the
		// budget of 10 allows nine retries and ends with onReconnectionFailed.
		if (--tryReconnectionCnt <= 0) {
			if (isLogin)
				connectionInitFail(SocketAdapter.ConnectionFailedServer);
			else
				reconnectFailed();

			// Resets the state to StateDisconnected, so a later connect or reconnect starts a new
			// cycle.
			disconnect();
		} else {
			Log.i(LogTag, "Connect failed on " + serverIp + ":" + serverPort + ". Reconnecting... " + tryReconnectionCnt);

			tryConnect(isLogin);
		}
	}

	/**
	 * Starts a break-style reconnection cycle on a background thread. If no cycle is running, the
	 * current connection is torn down first.
	 */
	public void reconnect() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... urls) {
				tryReconnection(false);
				return null;
			}

		}.execute();
	}

	// /////// end of reconnection

	public void setMessageTransaporter(MessageTransaporter tp) {
		this.messageTransporter = tp;
	}

	/**
	 * Actions are dropped without notice unless the adapter is connected; toString is logged only
	 * when it is non-null.
	 */
	public void sendMessage(PlayerAction msg) {
		if (connectionState != StateConnected)
			return;

		String s = msg.toString();
		if (s != null) {
			Log.d("Message Sent: ", s);
		}

		if (writer != null)
			writer.sendMessageToServer(msg);
	}

	public boolean isConnected() {
		return connectionState == StateConnected;
	}

	public boolean isReconnecting() {
		return connectionState == StateReconnection;
	}

	public boolean isDisconnected() {
		return connectionState == StateDisconnected;
	}

	/**
	 * Watches messages for SignInCompleted. Success notifies listeners of authentication; any
	 * other status is reported as a refusal with that status, and the connection is closed.
	 */
	public void snifMessage(Message msg) {
		if (msg instanceof SignInCompleted) {
			SignInCompleted completed = (SignInCompleted) msg;
			if (completed.status == SignInCompleted.Successful) {
				authenticationDone();
			} else {
				serverRefusedConnection(completed.status);
				disconnect();
			}
		}
	}

	// ///////
	// Callbacks to UI Activities /////
	// ///////

	public void addConnectionListener(BaseActivity listener) {
		// Removing first keeps the list free of duplicates and moves a re-added activity to the
		// end.
		connectionListener.remove(listener);
		connectionListener.add(listener);
	}

	public void removeConnectionListener(BaseActivity listener) {
		connectionListener.remove(listener);
	}

	/**
	 * This and the notifiers below post to every registered activity's UI thread, because they are
	 * raised from socket or background threads.
	 */
	public void connectionInitFail(final int reason) {
		for (final BaseActivity listener : connectionListener) {
			listener.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listener.onInitConnectionFail(reason);
				}
			});
		}
	}

	public void serverRefusedConnection(final int reason) {
		for (final BaseActivity listener : connectionListener) {
			listener.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listener.onRefusedConnection(reason);
				}
			});
		}
	}

	private void connectionBrake() {
		for (final BaseActivity listener : connectionListener) {
			listener.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listener.onConnectionBrake();
				}
			});
		}
	}

	public void reconnectFailed() {
		for (final BaseActivity listener : connectionListener) {
			listener.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listener.onReconnectionFailed();
				}
			});
		}
	}

	private void connectionEstablished() {
		for (final BaseActivity listener : connectionListener) {
			listener.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listener.onConnectionEstablished();
				}
			});
		}
	}

	private void authenticationDone() {
		for (final BaseActivity listener : connectionListener) {
			listener.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listener.onAuthenticationDone();
				}
			});
		}
	}
}
