/*
 * Lays out and fills one shop row, a RelativeLayout inflated from dialog_help_item, and builds the
 * animation played after a purchase. recalculateLayout must run first. It looks up every child
 * view and caches the views and the row size in fields, then sizes the children as fractions of
 * the given width and height. setType, setHelpType, setBoosterType and setData then restyle those
 * cached views. getBuyItemAnimator chains a fade-out of the buy controls, a checkmark, a points
 * animation and a fade-back-in. Calling any of these before recalculateLayout fails on the
 * still-null view fields.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.AnimationCreator;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.brainster.android.gui.animation.Pause;
import rs.dorbevia.brainster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.gui.widget.DialogButtonGreen;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class ShopItem extends RelativeLayout {
	
	/**
	 * Label resources are indexed by itemNumber, so valid item numbers are 0 to 3; index 0 picks
	 * label_4 and index 3 picks label_1. Any other number throws ArrayIndexOutOfBoundsException in
	 * setHelpType or setBoosterType.
	 */
	private static final int[] boosterLabels = new int[] {
		R.string.booster_label_4, R.string.booster_label_3, R.string.booster_label_2, R.string.booster_label_1
	};
	private static final int[] helpLabels = new int[] {
		R.string.help_label_4, R.string.help_label_3, R.string.help_label_2, R.string.help_label_1
	};
	private static final int helpLabelColor = R.color.dark_green;
	private static final int boosterLabelColor = R.color.gold_mud;
	private static final int imageBackgroundActivated = R.drawable.dialog_shop_help_item_image_background_activated;
	private static final int imageBackgroundHelp = R.drawable.dialog_shop_background_help;
	private static final int imageBackgroundBooster = R.drawable.dialog_shop_background_tokens;
	private static final int defaultBackground = R.drawable.dialog_shop_item_background;
	private static final int activatedBackground = R.drawable.dialog_shop_help_item_background_activated;
	
	/**
	 * Row size from the last recalculateLayout call; setHelpType, setBoosterType and
	 * getBuyItemAnimator reuse it for text, icon and label sizes.
	 */
	private int itemWidth;
	private int itemHeight;
	private View itemBackgroundImage;
	private ImageView itemTokenIcon;
	private DialogButtonGreen itemBtn;
	private FontTextView itemLabel;
	private ImageView itemIcon;
	private ImageView itemImageLabel;
	private ImageView itemBuyImage;
	private FontTextView itemPrice;
	private ImageView itemNoBtnIcon;
	/**
	 * When set, setHelpType and setBoosterType restore the default buy controls and background
	 * through resetItemActivated before restyling.
	 */
	private boolean chatItemActivated = false;
	private ImageView itemNew;

	/**
	 * Both constructors inflate the same layout into this view; no child is looked up or sized
	 * until recalculateLayout.
	 */
	public ShopItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.dialog_help_item, this);
	}

	public ShopItem(Context context) {
		super(context);
		inflate(context, R.layout.dialog_help_item, this);
	}

	/**
	 * Worked example for width 500 and height 100: background image 300 wide, button 75 high,
	 * label 150 wide, icon 125 wide. The checkmark, token icon, price and buy image get fresh
	 * LayoutParams on each call rather than edited ones.
	 */
	public void recalculateLayout(int width, int height) {
		
		itemWidth = width;
		itemHeight = height;
		
		//set item params according to item dimension and reference dimensions
		itemBackgroundImage = findViewById(R.id.item_background_image);
		itemBtn = (DialogButtonGreen)findViewById(R.id.item_btn);
		itemLabel = (FontTextView)findViewById(R.id.item_label);
		itemIcon = (ImageView)findViewById(R.id.item_icon);
		itemTokenIcon = (ImageView)findViewById(R.id.item_btn_token);
		itemPrice = (FontTextView)findViewById(R.id.item_price);
		itemBuyImage = (ImageView)findViewById(R.id.item_buy_image);
		itemNoBtnIcon = (ImageView)findViewById(R.id.item_no_btn_icon);
		itemNew = (ImageView)findViewById(R.id.item_new);
		itemImageLabel = (ImageView) findViewById(R.id.image_label);
		
		itemBackgroundImage.getLayoutParams().width = (int) ((width * 3.0f)/5);
		
		itemBtn.getLayoutParams().height = (int) ((height*3.0f/4));
		
		itemLabel.getLayoutParams().width = (int) ((width * 3.0f)/10);
		
		itemIcon.getLayoutParams().width = (int) ((width*1.0f/4));
		
		// The checkmark is a square three quarters of the height, right of the background image
		// and centred in the remaining 40% of the width. With 500x100 the cast applies to 200
		// minus 75, giving 125, and integer division gives a left margin of 62.
		LayoutParams lp = new LayoutParams(
				(int) ((height * 0.75f)),
				(int) ((height * 0.75f)));
		lp.addRule(RelativeLayout.RIGHT_OF, R.id.item_background_image);
		lp.setMargins((int) ((width*0.4f) - (height * 0.75f))/2, 0, 0, 0);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		
		itemNoBtnIcon.setLayoutParams(lp);

		// Token icon is 22.5% of the height, 22 px at height 100. It sits a quarter height down
		// and eleven fifteenths across, 366 px at width 500, plus the buy_item_inner_margin
		// dimension.
		lp = new LayoutParams(
				(int) ((height*0.225f)),
				(int) ((height*0.225f)));
		int tempHeight = (int) (height/4.0f);
		int tempWidth = (int) (width*11.0f/15.0f);
		lp.setMargins(tempWidth + ((int) getResources().getDimension(R.dimen.buy_item_inner_margin)), tempHeight, 0, 0);
		itemTokenIcon.setLayoutParams(lp);
		
		
		// Price sits right of the token icon at the same top offset, one quarter of the height
		// tall, with text one sixth of the height (16 px at height 100); the x350 text stays until
		// setData sets a price.
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				tempHeight);
		lp.setMargins((int) (width*(0.01d)), tempHeight, 0, 0);
		lp.addRule(RelativeLayout.RIGHT_OF, R.id.item_btn_token);
		itemPrice.setLayoutParams(lp);
		itemPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height/6f));
		itemPrice.setTextColor(getResources().getColor(R.color.tyrrhenian_blue));
		itemPrice.setText("x350");
		
		
		// Buy image fills the width right of the background image and sits directly below the
		// price.
		lp = new LayoutParams(
				LayoutParams.FILL_PARENT,
				tempHeight);
		lp.addRule(RelativeLayout.RIGHT_OF, R.id.item_background_image);
		lp.addRule(RelativeLayout.BELOW, R.id.item_price);
		itemBuyImage.setLayoutParams(lp);
		
		// New marker is 45 by 20 px at height 100.
		itemNew.getLayoutParams().width = (int) (9*height/20f);
		itemNew.getLayoutParams().height = (int) (height/5f);
        
		// Copies the background image width assigned above, so it must come after that assignment.
		itemImageLabel.getLayoutParams().width = itemBackgroundImage.getLayoutParams().width;
		
		setBackgroundResource(defaultBackground);
	}

	/**
	 * Hides the new marker first, so showNewMarker has to be called after setType. Type 0 styles a
	 * help item and 1 a booster item; any other type only hides the marker.
	 */
	public void setType(int type, int itemNumber) {
		
		hideNewMarker();
    	
		// 0 = help item, 1 = booster item
		switch (type) {
		case 0:
			setHelpType(itemNumber);
			break;
		case 1:
			setBoosterType(itemNumber);
						
			break;
		}
	}

	/**
	 * itemNumber picks the label and scales the icon: height*(itemNumber+6)/10 gives 60% of the
	 * row height for 0 up to 90% for 3, e.g. 60 to 90 px at height 100. Text size height*2/5 uses
	 * integer math, 40 px at height 100.
	 */
	public void setHelpType(int itemNumber) {
		
		if (chatItemActivated) {
			resetItemActivated();
		}
		
		itemBackgroundImage.setBackgroundResource(imageBackgroundHelp);
		itemLabel.setTextColor(getResources().getColor(helpLabelColor));
		itemLabel.setText(getContext().getResources().getString(helpLabels[itemNumber]));
		itemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight*2/5);
		itemIcon.getLayoutParams().height = itemHeight*(itemNumber+6)/10;
		itemIcon.setImageResource(R.drawable.help_icon);
		itemImageLabel.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Same steps as setHelpType but with the booster background, gold label colour and booster
	 * icon; getBuyItemAnimator picks its points colour by the same type numbers, so the two
	 * colours match.
	 */
	public void setBoosterType(int itemNumber) {
		
		if (chatItemActivated) {
			resetItemActivated();
		}
		
		itemBackgroundImage.setBackgroundResource(imageBackgroundBooster);
		itemLabel.setTextColor(getResources().getColor(boosterLabelColor));
		itemLabel.setText(getContext().getResources().getString(boosterLabels[itemNumber]));
		itemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight*2/5);
		itemIcon.getLayoutParams().height = itemHeight*(itemNumber+6)/10;
		itemIcon.setImageResource(R.drawable.booster_icon);
		itemImageLabel.setVisibility(View.INVISIBLE);
	}	
	
	/**
	 * Shows and re-enables the buy button and shows the token icon, buy image and price. It hides
	 * the checkmark and restores the default row background. It returns at once when the flag is
	 * clear.
	 */
	private void resetItemActivated() {
		if (!chatItemActivated) {
			return;
		}
		
		itemBtn.setVisibility(View.VISIBLE);
		itemBtn.setEnabled(true);
		itemTokenIcon.setVisibility(View.VISIBLE);
		itemBuyImage.setVisibility(View.VISIBLE);
		itemPrice.setVisibility(View.VISIBLE);
		
		itemNoBtnIcon.setVisibility(View.GONE);

		setBackgroundResource(defaultBackground);
	}
	
	public void showNewMarker() {
		itemNew.setVisibility(View.VISIBLE);
	}
	
	private void hideNewMarker() {
		itemNew.setVisibility(View.GONE);
	}

	/**
	 * Overrides the label set by setType and the price text set in recalculateLayout; the click
	 * listener goes only on the buy button, not the whole row.
	 */
	public void setData(OnClickListener cl, String label, String price) {
		
		itemBtn.setOnClickListener(cl);
		itemLabel.setText(label);
		itemPrice.setText(price);
	}

	/**
	 * amount goes to the points animation and type picks its colour: 1 gives gold as for boosters,
	 * anything else dark green. The animator is only built here; the caller runs it.
	 */
	public SequenceAnimator getBuyItemAnimator(BaseActivity act, int amount, int type) {
		
		// Size of the points label: half the row width by a fifth of its height, 250 by 20 for a
		// 500 by 100 row.
		int[] labelDimens = new int[] {
				(int) (itemWidth/2.0f), (int) (itemHeight/5.0f)	
		};
		
		SequenceAnimator sa = new SequenceAnimator();
		
		//first hide all 4 views
		sa.addAnimator(getFadeItemsAnimator());
		//second show the checked icon animation
		itemNoBtnIcon.setBackgroundResource(R.drawable.checked_animation);
		// The background must be set to checked_animation before this cast, since getBackground
		// returns the drawable set last. The pause's end listener swaps in the static checked
		// image, so each call sets the animation again first.
		final AnimationDrawable checkedAnimation =
				(AnimationDrawable)itemNoBtnIcon.getBackground();
		// Pause of 40*7 on the app's global timer, during which the checkmark frames play; its
		// start listener makes the icon visible and starts the frames.
		Pause p1 = new Pause(act.getApp().getGlobalTimer(), 40*7);
		p1.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				itemNoBtnIcon.setVisibility(View.VISIBLE);
				checkedAnimation.start();
			}
		});
		p1.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				itemNoBtnIcon.setBackgroundResource(R.drawable.checked);
			}
		});
		sa.addAnimator(p1);
		
		AnimationCreator animBuilder = act.getApp().getAnimationBuilder();
		// Same colours as the labels styled by setHelpType and setBoosterType.
		int labelColor = R.color.dark_green;
		if (type == 1) {
			labelColor = R.color.gold_mud;
		}
		sa.addAnimator(animBuilder.buildAddPointsAnimatorVersion3(this, labelColor, amount, 
                labelDimens, AnimationCreator.AnimationTextSizeInDp, 
                new int[] {(int) getResources().getDimension(R.dimen.anim_points_width), 
                		(int) getResources().getDimension(R.dimen.anim_points_height)},
                		-1));
		//third hide the checked icon
		sa.addAnimator(new ViewAnimator(
				itemNoBtnIcon,
				new AlphaAnimation(1, 0),
				300, false
			).addAnimationListener(new EndAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					itemNoBtnIcon.setVisibility(View.INVISIBLE);
				}
			}));
		//4. show the hidden views again
		sa.addAnimator(getReShowItemsAnimator());
		
		// Runs when the whole sequence ends and leaves the buy controls visible and enabled, the
		// same state the re-show step sets at its start.
		sa.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				itemBtn.setEnabled(true);
				itemBtn.setVisibility(View.VISIBLE);
				itemTokenIcon.setVisibility(View.VISIBLE);
				itemPrice.setVisibility(View.VISIBLE);
				itemBuyImage.setVisibility(View.VISIBLE);
			}
		});
		
		return sa;
	}

	/**
	 * All four views share one 300-duration AlphaAnimation from 1 to 0. Each listener sets its
	 * view INVISIBLE at the end, so the view stays hidden after the fade but keeps its space in
	 * the layout.
	 */
	private AbstractAnimator getFadeItemsAnimator() {
		
		ParallelAnimator pa = new ParallelAnimator();
		
		AlphaAnimation aa = new AlphaAnimation(1, 0);
		aa.setDuration(300);
		
		//hide itemBtn
		pa.addAnimator(new ViewAnimator(itemBtn, aa, false)
		.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				itemBtn.setVisibility(View.INVISIBLE);
			}
		}));
		
		//hide coin icon
		pa.addAnimator(new ViewAnimator(itemTokenIcon, aa, false)
		.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				itemTokenIcon.setVisibility(View.INVISIBLE);
			}
		}));
		
		//hide price
		pa.addAnimator(new ViewAnimator(itemPrice, aa, false)
		.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				itemPrice.setVisibility(View.INVISIBLE);
			}
		}));
		
		//hide buy image
		pa.addAnimator(new ViewAnimator(itemBuyImage, aa, false)
		.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				itemBuyImage.setVisibility(View.INVISIBLE);
			}
		}));
		
		return pa;
	}
	
	/**
	 * Mirror of the fade-out. Each view is made visible when its 300-duration fade from 0 to 1
	 * starts, because an INVISIBLE view draws nothing and the fade would not show. The button is
	 * re-enabled at the same moment.
	 */
	private AbstractAnimator getReShowItemsAnimator() {
		ParallelAnimator pa = new ParallelAnimator();
		
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(300);
		
		//show itemBtn
		pa.addAnimator(new ViewAnimator(itemBtn, aa, false)
		.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				itemBtn.setEnabled(true);
				itemBtn.setVisibility(View.VISIBLE);
			}
		}));
		
		//show coin icon
		pa.addAnimator(new ViewAnimator(itemTokenIcon, aa, false)
		.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				itemTokenIcon.setVisibility(View.VISIBLE);
			}
		}));

		//show price
		pa.addAnimator(new ViewAnimator(itemPrice, aa, false)
		.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				itemPrice.setVisibility(View.VISIBLE);
			}
		}));

		//show buy image
		pa.addAnimator(new ViewAnimator(itemBuyImage, aa, false)
		.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				itemBuyImage.setVisibility(View.VISIBLE);
			}
		}));
		
		return pa;
	}

}
