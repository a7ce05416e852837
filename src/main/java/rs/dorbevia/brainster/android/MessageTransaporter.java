package rs.dorbevia.brainster.android;

import android.os.Handler;
import android.os.Looper;

import rs.dorbevia.brainster.android.communication.SocketAdapter;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.communication.message.ServerEventGroup;
import rs.selvavik.communication.message.SyncRequest;
import rs.selvavik.player.message.PlayerPing;

/**
 * Carries actions to the socket and events from the socket reader thread to the controllers on
 * the main thread. It remembers the last event id received: pings acknowledge it and a
 * reconnection asks the server to sync from it.
 */
public class MessageTransaporter {

    private final SocketAdapter socketAdapter;
    private final ApplicationService application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This is written by deliver() on the main thread and read by whichever thread sends a ping or
     * a sync, so it is volatile.
     */
    private volatile long lastMessageId = 0;

    public MessageTransaporter(SocketAdapter socketAdapter, ApplicationService application) {
        this.socketAdapter = socketAdapter;
        this.application = application;
    }

    public void sendMessageFromClientToServer(PlayerAction action) {
        // Every ping acknowledges the highest event id delivered so far.
        if (action instanceof PlayerPing) {
            ((PlayerPing) action).ackId = lastMessageId;
        }
        socketAdapter.sendMessage(action);
    }

    public void sendMessageFromServerToClient(final ServerEvent event) {
        // Events are handed from the socket reader thread to the main looper, which runs them one
        // at a time in arrival order.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (event instanceof ServerEventGroup) {
                    // A group replays missed events one by one, without their animations.
                    application.setEventBulkProcessing(true);
                    for (ServerEvent groupEvent : ((ServerEventGroup) event).events) {
                        deliver(groupEvent);
                    }
                    application.setEventBulkProcessing(false);
                } else {
                    deliver(event);
                }
            }
        });
    }

    private void deliver(ServerEvent event) {
        // Taking the max means an older id, such as one replayed in a group, never moves the mark
        // back.
        lastMessageId = Math.max(lastMessageId, event.getMessageId());
        socketAdapter.snifMessage(event);
        application.pushMessageToController(event);
    }

    /**
     * Asks the server, on a new connection, for the events sent after the last one received.
     */
    public void requestSync() {
        SyncRequest request = new SyncRequest();
        // If the last event received was 41, the sync starts at 42. Before any event has arrived
        // it starts at 1.
        request.fromMessageId = lastMessageId + 1;
        socketAdapter.sendMessage(request);
    }
}
