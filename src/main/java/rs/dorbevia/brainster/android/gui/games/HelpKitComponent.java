/*
 * Help-kit panel shown during a game: it shows an info text, the player's remaining help-kit count
 * and a price image, and greys itself out when inactive. Server events reach it through pushEvent,
 * which hands them to a MessageListener that dispatches them by event class to the handlers from
 * buildHandlers. The one handler refreshes the count from StorageContent. setAsListener subscribes
 * the panel to the player controller so that it receives those events.
 */
package rs.dorbevia.brainster.android.gui.games;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.communication.MessageListener;
import rs.dorbevia.brainster.android.communication.MessageListenerIF;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.message.StorageContent;

public class HelpKitComponent extends RelativeLayout implements MessageListenerIF {

	/**
	 * Images for prices 1 to 5, indexed by price - 1; any other price throws
	 * ArrayIndexOutOfBoundsException in setInfo and setPrice.
	 */
	private static final int[] priceImageRes = new int[] { R.drawable.help_kit_text_1,
			R.drawable.help_kit_text_2, R.drawable.help_kit_text_3, R.drawable.help_kit_text_4,
			R.drawable.help_kit_text_5 };

	private FontTextView infoText;

	private FontTextView totalCount;

	private ImageView priceCountImage;

	private boolean isActive;

	/**
	 * Created in the field initializer, which runs before the constructor bodies, so buildHandlers
	 * can register on it during construction.
	 */
	protected MessageListener listener = new MessageListener();

	public HelpKitComponent(Context context) {
		super(context);
		// Views are inflated and looked up before handlers exist that could call updateCount.
		initialize();
		buildHandlers();
	}

	public HelpKitComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		buildHandlers();
	}

	/**
	 * Overridable and called from the constructor, so an override runs before a subclass's own
	 * fields are initialised.
	 */
	protected void inflateComponentResource() {
		inflate(getContext(), R.layout.help_kit, this);
	}

	private void initialize() {
		inflateComponentResource();
		infoText = (FontTextView) findViewById(R.id.help_kit_text);
		totalCount = (FontTextView) findViewById(R.id.help_kit_total);
		priceCountImage = (ImageView) findViewById(R.id.help_kit_price_image);
	}

	public void setInfo(String info, int price, int totalCount) {
		infoText.setText(info);
		this.totalCount.setText("" + totalCount);
		this.priceCountImage.setImageResource(priceImageRes[price - 1]);
	}

	public void updateCount(int count) {
		totalCount.setText("" + count);
	}

	public void setPrice(int price) {
		priceCountImage.setImageResource(priceImageRes[price - 1]);
	}

	/**
	 * Inactive state uses the disabled colour for the count, hides the price image and disables
	 * the view; GameView toggles it when enabling and disabling interaction.
	 */
	public void setActive(boolean isActive) {
		this.isActive = isActive;
		totalCount.setTextColor(getResources().getColor(
				isActive ? R.color.help_kit_total_enabled : R.color.help_kit_total_disabled));
		priceCountImage.setVisibility(isActive ? VISIBLE : INVISIBLE);
		setEnabled(isActive);
	}

	public boolean isActive() {
		return isActive;
	}

	protected final void registerHandler(Class<? extends ServerEvent> event, MessageHandler<?> handler) {
		listener.registerHandler(event, handler);
	}

	@Override
	public void pushEvent(ServerEvent event) {
		listener.pushEvent(event);
	}

	protected void buildHandlers() {
		registerHandler(StorageContent.class, new MessageHandler<StorageContent>() {
			@Override
			public void onMessage(StorageContent message) {
				// Each item matching group 106000, item 0 updates the count, so with duplicates
				// the last one wins; a message without it leaves the count unchanged.
				for (Item item : message.storage) {
					// help kit storage item: group 106000, item 0
					if (item.description.groupId == 106000
							&& item.description.itemId == 0) {
						updateCount(item.count);
					}
				}
			}
		});
	}

	public void setAsListener(BaseActivity context) {
		context.getApp().getPlayerController().registerListener(this);
	}
}
