/*
 * Base for controllers that receive server events and hand outgoing PlayerActions to a
 * MessageTransaporter. Incoming events enter at pushEvent, which runs this controller's own
 * type-keyed handlers first and then forwards the event to every listener registered with the
 * dispatcher. Outgoing actions are stamped with the controller id in sendMessage.
 */
package rs.dorbevia.brainster.android.communication;

import android.util.Log;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.MessageTransaporter;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.ServerEvent;

public abstract class Controller implements MessageListenerIF {
	protected String id;
	protected MessageDispatcher dispatcher;
	protected MessageListener listener;
	protected ApplicationService application;
	protected MessageTransaporter transporter;

	public Controller(String id) {
		this.dispatcher = new MessageDispatcher();
		this.listener = new MessageListener();
		this.id = id;

		// buildController runs inside this constructor, after dispatcher and listener exist but
		// before any subclass field initializers run, so overrides should limit themselves to
		// calling registerHandler.
		buildController();
	}

	public final void registerListener(MessageListenerIF list) {
		dispatcher.registerListener(list);
	}

	public final void unregisterListener(MessageListenerIF list) {
		dispatcher.unregisterListener(list);
	}

	public final boolean isRegisteredListener(MessageListenerIF list) {
		return dispatcher.isRegistered(list);
	}

	public void setMessageTransporter(MessageTransaporter tp) {
		this.transporter = tp;
	}

	public String getId() {
		return id;
	}

	final public void sendMessage(PlayerAction pa) {
		// The id is set even when no transporter is configured; in that case the action is logged
		// and dropped.
		pa.setControllerId(id);
		if (transporter == null) {
			Log.e("Controller", "message transporter is not configures for controller:"
					+ getClass().getCanonicalName());
			return;
		}
		transporter.sendMessageFromClientToServer(pa);
	}

	abstract public void buildController();

	public void finalizeController() {

	}

	final protected void registerHandler(
			Class<? extends ServerEvent> classMeta, MessageHandler<?> handler) {
		listener.registerHandler(classMeta, handler);
	}

	public void setApplicationService(ApplicationService service) {
		this.application = service;
	}

	protected ApplicationService getApp() {
		return this.application;
	}

	@Override
	public void pushEvent(ServerEvent msg) {
		try {
			// If a handler throws, the event is not forwarded to listeners; failures from either
			// step are logged and swallowed.
			listener.pushEvent(msg);
			dispatcher.dispatchMassage(msg);
		} catch (Exception ex) {
			Log.e(Controller.class.getSimpleName(), "error sending message to server", ex);
		}
	}
}
