// Stand-in for the game server: accepts the app's connections on 127.0.0.1 and speaks its protocol
// (policy byte, then 0x0F0E + length + AMF3 frames), handing each action to a handler by its class.
package gameserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rs.dorbevia.brainster.android.communication.AMF3Assembler;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.communication.message.SyncRequest;
import rs.selvavik.player.message.PlayerInfo;

public class GameServer {

    interface Handler<T extends PlayerAction> {
        void handle(Connection connection, T action);
    }

    static final boolean LOG = Boolean.getBoolean("server.log");

    final PlayerStore players;
    private final MatchHandlers matches;
    private final Map<Class<?>, Handler<PlayerAction>> handlers = new HashMap<>();
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private final AMF3Assembler codec = new AMF3Assembler();
    private final ServerSocket serverSocket;
    private final Thread acceptThread;

    private GameServer(int port, PlayerStore players) throws IOException {
        this.players = players;
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new LobbyHandlers(this);
        new RewardHandlers(this);
        new ShopHandlers(this);
        new AccountHandlers(this);
        matches = new MatchHandlers(this);
        new FriendHandlers(this);
        acceptThread = new Thread(this::accept, "gameserver-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public static GameServer start(int port) throws IOException {
        return new GameServer(port, new PlayerStore());
    }

    /** Listens again on the same port, after stop(), with the players it had. */
    public GameServer restart() throws IOException {
        return new GameServer(port(), players);
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** -Dserver.port, else the port the app's setting names. */
    public static int configuredPort() throws IOException {
        String port = System.getProperty("server.port");
        if (port == null) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream("src/main/assets/global.properties")) {
                properties.load(in);
            }
            port = properties.getProperty("global.serverPort");
        }
        return Integer.parseInt(port);
    }

    public static void main(String[] args) throws Exception {
        int port = configuredPort();
        GameServer server = start(port);
        System.out.println("Game server listening on 127.0.0.1:" + port);
        server.acceptThread.join();
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Connection connection : connections)
            connection.close();
    }

    /** The actions the player sent, oldest first. */
    public List<PlayerAction> received(long playerId) {
        PlayerStore.Player player = players.get(playerId);
        synchronized (player.received) {
            return new ArrayList<>(player.received);
        }
    }

    /** The player signed in with this Facebook, guest, Google or Amazon id, or null. */
    public PlayerInfo player(String accountId) {
        PlayerStore.Player player = players.find(accountId);
        return player == null ? null : player.info;
    }

    @SuppressWarnings("unchecked")
    <T extends PlayerAction> void on(Class<T> type, Handler<T> handler) {
        handlers.put(type, (Handler<PlayerAction>) handler);
    }

    static void log(String line) {
        if (LOG)
            System.out.println(line);
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                Connection connection = new Connection(socket);
                connections.add(connection);
                Thread reader = new Thread(connection, "gameserver-connection");
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException e) {
            log("server stopped: " + e.getMessage());
        }
    }

    private void dispatch(Connection connection, PlayerAction action) {
        log("<- " + (connection.player == null ? "?" : connection.player.info.id) + " " + action.getClass().getSimpleName());
        Handler<PlayerAction> handler = handlers.get(action.getClass());
        if (handler == null)
            log("   no handler for " + action.getClass().getSimpleName());
        else
            try {
                handler.handle(connection, action);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        if (connection.player != null)
            connection.player.received.add(action);
    }

    class Connection implements Runnable {
        private final Socket socket;
        private final DataOutputStream out;
        PlayerStore.Player player;
        SyncRequest sync;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void write(ServerEvent event) {
            byte[] body = codec.codeMessage(event);
            try {
                out.writeShort(0x0F0E);
                out.writeInt(body.length);
                out.write(body);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        @Override
        public void run() {
            try {
                synchronized (this) {
                    out.write(0);
                    out.flush();
                }
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (in.readShort() == 0x0F0E) {
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    Object action = codec.decodeMessage(body);
                    if (action instanceof PlayerAction)
                        dispatch(this, (PlayerAction) action);
                    else
                        log("<- undecodable frame");
                }
            } catch (IOException e) {
                // closed by the client or by stop()
            } finally {
                close();
                if (player != null)
                    FriendHandlers.statusChanged(players, player);
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            if (player != null) {
                player.detach(this);
                matches.left(player);
            }
        }
    }
}
