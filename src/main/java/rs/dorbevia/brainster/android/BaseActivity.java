/*
 * Base activity for the app's screens. onCreate sets up the window, volume stream, two dimmed
 * dialog backdrops and a transparent animation surface. Dialogs are queued and shown one at a time
 * through the animation executor, and a second "over" dialog can be layered on top of the active
 * one. Socket connection callbacks show reconnection or error dialogs, or restart the application.
 * Lifecycle calls are forwarded to the Facebook login account. Every dialog animator receives the
 * root from setRootViewGroup, so subclasses must set the root before any dialog is shown.
 */
package rs.dorbevia.brainster.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.LinkedList;

import rs.dorbevia.brainster.android.communication.ConnectionListener;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.communication.MessageListener;
import rs.dorbevia.brainster.android.communication.MessageListenerIF;
import rs.dorbevia.brainster.android.gui.animation.AnimationExecutor;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.dialog.DialogBasic;
import rs.dorbevia.brainster.android.login.FacebookLoginAccount;
import rs.selvavik.communication.message.ServerEvent;

public abstract class BaseActivity extends Activity implements ConnectionListener, MessageListenerIF
{
	/**
	 * Routes events passed to pushEvent to the handlers added through registerHandler.
	 */
	protected MessageListener					listener						= new MessageListener();
	/**
	 * Queue of dialogs waiting to be shown. showNextDialog takes from the head, and a preemptive
	 * show puts the interrupted dialog back at the head.
	 */
	protected LinkedList<DialogBasic>			dialogsBacklog					= new LinkedList<DialogBasic>();
	
	protected ViewGroup							activityContainer;
	protected AnimationExecutor					animExecutor;
	/**
	 * activeDialog is the dialog on screen, or null when there is none. showDialogOverLayout sets
	 * activeDialogOver only while activeDialog is non-null.
	 */
	protected DialogBasic						activeDialog, activeDialogOver;
	protected RelativeLayout					activeDialogBg, activeDialogOverBg;
	protected DialogBasic 						reconnectionDialog;
	protected SurfaceView 						animationSurface;
	protected FrameLayout						popUpTopContainer;
	/**
	 * Time in milliseconds of the last connection break. It stays 0 until the first break in this
	 * instance, and onConnectionEstablished uses that to decide whether to track a resume.
	 */
	protected long								lastConnectionBrake				= 0;
	/**
	 * Set in onStop and saved across instance state. onResume consumes it to ask the socket
	 * adapter for a connection brake.
	 */
	protected boolean							forceRestart					= false;
	/**
	 * Position handed to the show-over animator, kept so the hide animator can use the same one.
	 */
	protected int[]								activeDialogOverPosition		= new int[2];
	protected FacebookLoginAccount 				fbService;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        fbService = getApp().getLoginManager().getFacebookAccount();
        fbService.onCreate(this);

		// A fresh start has no saved bundle, so the flag starts false.
		forceRestart = (savedInstanceState != null) ? savedInstanceState.getBoolean("force_restart") : false;
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		animExecutor = new AnimationExecutor(this.getClass().getName(), getApp());
		
		activeDialogBg = new RelativeLayout(this);
		activeDialogBg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// ARGB colour with alpha C0 (192 of 255), which is black at about 75% opacity, used to dim
		// the screen behind dialogs.
		activeDialogBg.setBackgroundColor(Color.parseColor("#C0000000"));
		
		activeDialogOverBg = new RelativeLayout(this);
		activeDialogOverBg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		activeDialogOverBg.setBackgroundColor(Color.parseColor("#C0000000"));
		
		animationSurface = new SurfaceView(this);
		animationSurface.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Places the surface above the window so animations draw over other views. The transparent
		// pixel format lets everything outside the animation show through.
		animationSurface.setZOrderOnTop(true);
		animationSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		if(fbService!=null)
			fbService.onDestroy();
	}
	
	public ApplicationService getApp()
	{
		return (ApplicationService) getApplication();
	}
	
	protected void setRootViewGroup(ViewGroup vg)
	{
		activityContainer = vg;
		// The animation surface joins the view tree here, so this call is what makes animations
		// visible.
		activityContainer.addView(getAnimationSurface());
	}
	
	public ViewGroup getRootViewGroup()
	{
		return activityContainer;
	}
	
	public SurfaceView getAnimationSurface()
	{
		return animationSurface;
	}
	
	public AnimationExecutor getAnimExecutor()
	{
		return animExecutor;
	}
	
	protected final void registerHandler(Class<? extends ServerEvent> message, MessageHandler<?> listener)
	{
		this.listener.registerHandler(message, listener);
	}
	
	@Override
	public void pushEvent(ServerEvent event)
	{
		listener.pushEvent(event);
	}
	
	public void startActivityWithDefaultTransition(Intent intent)
	{
		super.startActivity(intent);
		// finish removes this activity from the back stack, and the pending transition set after
		// it applies to this switch.
		finish();
		overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
	}
	
	public void startActivityWithNoTransition(Intent intent)
	{
		super.startActivity(intent);
		finish();
		// Zero resource ids mean the switch has no animation.
		overridePendingTransition(0,0);
	}

	public boolean closeActiveDialogIfShown()
	{
		// A dialog that is still animating is left alone and false is returned, so onBackPressed
		// then falls through to the default back behaviour.
		if (activeDialog != null && !activeDialog.isAnimating())
		{
			getAnimExecutor().scheduleAnimation(getApp().getAnimationBuilder().buildHideDialogAnimator(getRootViewGroup(), activeDialog.getContentHolder(), activeDialogBg));
			// Clears the active slot without advancing the backlog; queued dialogs wait until
			// showNextDialog is called.
			activeDialog = null;
			return true;
		}
		return false;
	}

	/**
	 * Show DialogBasic fragment on activity
	 * 
	 * @param dialog
	 *            - fragment to show
	 */
	public void showDialog(DialogBasic dialog)
	{
		// Example: with no active dialog, showing A and then B displays A at once, while B waits
		// in the backlog because activeDialog is set.
		dialogsBacklog.add(dialog);
		if (activeDialog != null) return;
		showNextDialog();
	}

	public void showNextDialog()
	{
		if (dialogsBacklog.isEmpty()) return;

		final DialogBasic next = dialogsBacklog.removeFirst();
		activeDialog = next;

		// The dialog's onShow runs only after its show animation ends.
		getAnimExecutor().scheduleAnimation(getApp().getAnimationBuilder().buildShowDialogAnimator(getRootViewGroup(), next.getContentHolder(), activeDialogBg, true).addAnimationListener(new EndAnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				next.onShow(BaseActivity.this);
			}
		}));
	}

	public void showDialogPriemptive(DialogBasic dialog)
	{
		showDialogPriemptive(dialog, true);
	}

	/**
	 * Show DialogBasic fragment on activity
	 * 
	 * @param dialog
	 *            - fragment to show
	 */
	public void showDialogPriemptive(final DialogBasic dialog, boolean moveAnim)
	{
		// Example: A active, backlog [B], preemptive C. A is pushed back so the backlog becomes
		// [A, B], A is hidden, and C becomes active.
		if (activeDialog != null)
		{
			dialogsBacklog.addFirst(activeDialog);
		}
		// The overlay must close first because closeDialogOverLayout requires activeDialog to be
		// non-null, and the next line clears it.
		closeDialogOverLayout(); // just in case
		closeActiveDialogIfShown();
		activeDialog = dialog;
		getAnimExecutor().scheduleAnimation(getApp().getAnimationBuilder().buildShowDialogAnimator(getRootViewGroup(), dialog.getContentHolder(), activeDialogBg, moveAnim).addAnimationListener(new EndAnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				dialog.onShow(BaseActivity.this);
			}
		}));
	}
	
	/**
	 * Show DialogBasic overlay (always on top)
	 */
	public void showDialogOverLayout(DialogBasic dialog, int position[])
	{
		// An overlay needs a base dialog, so the call is ignored when none is active.
		if (activeDialog == null) return;
		
		getAnimExecutor().scheduleAnimation(getApp().getAnimationBuilder().buildShowDialogOverAnimator(getRootViewGroup(), dialog.getContentHolder(), activeDialogOverBg, position));
		
		// Both the back action and the close button of the overlay close only the overlay, not the
		// dialog beneath it.
		OnClickListener closeOverListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closeDialogOverLayout();
			}
		};
		dialog.setOnBackListener(closeOverListener);
		dialog.addCloseButtonListener(closeOverListener);
		
		activeDialogOver = dialog; 
		activeDialogOverPosition = position;
	}
	
	/**
	 * Close top overlay dialog if there are any
	 * 
	 * @return true if dialog hing has been closed
	 */
	public boolean closeDialogOverLayout()
	{
		if (activeDialogOver != null && activeDialog != null)
		{
			getAnimExecutor().scheduleAnimation(getApp().getAnimationBuilder().buildHideDialogOverAnimator(getRootViewGroup(), activeDialogOver.getContentHolder(), activeDialogOverBg, activeDialogOverPosition));
			activeDialogOver = null;
			return true;
		}
		return false;
	}
	
	/**
	 * Checks socket state in order: connected, reconnecting, disconnected. When the connection
	 * returns while a reconnection dialog is up, that dialog is closed and the next backlog entry
	 * is shown, which is usually the dialog it interrupted.
	 */
	protected void refreshConnectionStatus()
	{
		if(getApp().getSocketAdapter().isConnected())
		{
			//Close reconnection dialog
			if(reconnectionDialog!=null)
			{
				reconnectionDialog = null;
				closeDialogOverLayout();
				closeActiveDialogIfShown();
				showNextDialog();
			}
		}
		
		if(getApp().getSocketAdapter().isReconnecting() && reconnectionDialog==null)
		{
			// Sound is muted while reconnecting. onResume turns it back on according to the
			// effects setting.
			getApp().getSoundManager().setSoundEnabled(false);
			reconnectionDialog = getApp().getDialogBuilder().buildReconnection(this);
			// Shown without the move animation, which the one-argument overload would use.
			showDialogPriemptive(reconnectionDialog, false);
		}
		
		if(getApp().getSocketAdapter().isDisconnected())
		{
			getApp().restartApplication(this);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		if (fbService != null) {
			fbService.onPause();
		}	
		// Muted while paused and restored in onResume from the effects preference.
		getApp().getSoundManager().setSoundEnabled(false);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (fbService != null) {
			fbService.onResume();
		}		
		// Register as connection listener
		getApp().getSocketAdapter().addConnectionListener(this);
		// Enable sounds according to the effects setting
		getApp().getSoundManager().setSoundEnabled(getApp().getUserPreferences().getSettingsEffects() == UserPreferences.SettingOn);
		// True after an onStop, so returning to the activity triggers a connection brake once,
		// then the flag is cleared.
		if(forceRestart)
		{
			forceRestart = false;
			getApp().getSocketAdapter().initiateConnectionBrake();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(fbService!=null)
			fbService.onSaveInstanceState(outState);
		// Read back in onCreate, so a recreated activity still triggers the brake on its next
		// resume.
		outState.putBoolean("force_restart", forceRestart);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(fbService!=null)
			fbService.onActivityResult(requestCode, resultCode, data);
		
	}
	
	
	public void closeDialogs()
	{
		// Closes at most one layer per call, the overlay before the active dialog.
		if (closeDialogOverLayout()) return;
		if (closeActiveDialogIfShown()) return;
	}

	@Override
	public void onBackPressed()
	{
		// Back closes the overlay first, then the active dialog, and only when neither closes does
		// the activity handle back normally.
		if (closeDialogOverLayout()) return;
		if (closeActiveDialogIfShown()) return;
		super.onBackPressed();
	}
	

	@Override
	public void onConnectionEstablished()
	{
		refreshConnectionStatus();

		// Tracks a resume only if a break was recorded earlier in this instance.
		if (lastConnectionBrake != 0)
		{
			getApp().getTracker().trackAction("connection_resume");

		}
	}
	
	public void exitApplication()
	{
		getApp().releaseResources();
		finish();
    	// Ends the whole process after finishing this activity.
    	System.exit(0);
	}
	
	@Override
	public void onConnectionBrake()
	{
		lastConnectionBrake = System.currentTimeMillis();
			
		getApp().getTracker().trackAction("connection_brake");
		refreshConnectionStatus();
	}

	@Override
	public void onReconnectionFailed()
	{
		// Tapping restart plays the click sound, then restarts the application.
		OnClickListener restartListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getApp().getSoundManager().playClick();
				getApp().restartApplication(BaseActivity.this);
			}
		};
		showDialogPriemptive(getApp().getDialogBuilder().buildReconnectionFailed(this, restartListener));
	}
	
	@Override
	public void onInitConnectionFail(int reason)
	{
		// Clears the stored server address and port before reporting the failure.
		getApp().getUserPreferences().resetServerIpAndPort();
		showDialogPriemptive(getApp().getDialogBuilder().buildConnectionProblem(this, reason));
	}
	
	@Override
	public void onRefusedConnection(int reason)
	{
		// Resets the login type to no-login and clears the server address before showing the
		// refusal dialog.
		getApp().getUserPreferences().setActiveLoginType(UserPreferences.TypeNoLogin);
		getApp().getUserPreferences().resetServerIpAndPort();
		showDialogPriemptive(getApp().getDialogBuilder().buildServerRefusedConnection(this, reason));
	}
	
	/**
	 * Final call in connection initialization phase
	 */
	@Override
	public void onAuthenticationDone()
	{
		getApp().setInitialized();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		getApp().getTracker().startActivity(this);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		getApp().getSocketAdapter().removeConnectionListener(this);
		// Marks the activity as stopped so the next onResume initiates a connection brake.
		forceRestart = true;
	}
	
	protected void setPopUpTopContainer(FrameLayout container)
	{
		this.popUpTopContainer = container;
	}
	
	public boolean closeShopDialog() { return true; }
}
