/*
 * Shows the settings panel: sound and notification switches backed by UserPreferences, logout,
 * account deletion, an optional consent button, and labels with the player id and app version.
 * Each switch is set from the stored value before its listener is attached, so opening the dialog
 * plays no click and shows no toast. Logout and account deletion both close this dialog first,
 * then hand control to the caller's listener or to a delete-account dialog from the dialog
 * builder.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.UserPreferences;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class DialogSettings extends DialogBasic {

    private Switch soundsButton;
    private Switch notifButton;
    private FrameLayout logoutButton;
    private FrameLayout deleteAccountButton;
    private FrameLayout modifyConsentButton;
    private FontTextView playerIdLabel;
    private FontTextView appVersionLabel;
    private FontTextView modifyConsentLabel;
    private ImageView modifyConsentIcon;

    public DialogSettings(final BaseActivity activity, final View.OnClickListener onLogout) {
        super(activity, R.layout.dialog_settings);

        setTitle(R.string.settings);

        // Final so the switch listeners below can write to the same preferences object.
        final UserPreferences pref = activity.getApp().getUserPreferences();

        soundsButton = (Switch)dialogContent.findViewById(R.id.sound_btn);
        // Only SettingOn counts as checked; any other stored value shows the switch as off.
        soundsButton.setChecked(pref.getSettingsEffects() == UserPreferences.SettingOn);

        notifButton = (Switch)dialogContent.findViewById(R.id.notification_btn);
        notifButton.setChecked(pref.getSettingsNotif() == UserPreferences.SettingOn);

        logoutButton = (FrameLayout)dialogContent.findViewById(R.id.logout_btn);
        deleteAccountButton = (FrameLayout)dialogContent.findViewById(R.id.delete_account_btn);
        modifyConsentButton = (FrameLayout)dialogContent.findViewById(R.id.modify_consent_btn);
        playerIdLabel = (FontTextView)dialogContent.findViewById(R.id.player_id);
        appVersionLabel = (FontTextView)dialogContent.findViewById(R.id.app_version);
        modifyConsentLabel = (FontTextView) dialogContent.findViewById(R.id.modify_consent_label);
        modifyConsentIcon = (ImageView) dialogContent.findViewById(R.id.settings_modify_consent_icon);

        soundsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The click plays before setSoundEnabled, so when switching off it is requested
                // while sound is still enabled.
                activity.getApp().getSoundManager().playClick();
                pref.setSettingsEffects(isChecked ? UserPreferences.SettingOn : UserPreferences.SettingOff);
                activity.getApp().getSoundManager().setSoundEnabled(isChecked);
                Toast.makeText(activity, isChecked ? activity.getResources().getString(R.string.sounds_on) : activity.getResources().getString(R.string.sounds_off), Toast.LENGTH_SHORT).show();
            }
        });

        notifButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the sound switch, only the preference changes here; no other component is
                // told about notifications.
                pref.setSettingsNotif(isChecked ? UserPreferences.SettingOn : UserPreferences.SettingOff);
                activity.getApp().getSoundManager().playClick();
                Toast.makeText(activity, isChecked ? activity.getResources().getString(R.string.notifications_on) : activity.getResources().getString(R.string.notifications_off), Toast.LENGTH_SHORT).show();
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before onLogout runs, so the caller's handler starts with this
                // dialog already dismissed.
                close();
                onLogout.onClick(v);
            }
        });

        deleteAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getApp().getSoundManager().playClick();
                // The delete dialog is built while this one is still open, but it is shown only
                // after this one closes, so the two are never open together.
                DialogBasic dialogBasic = activity.getApp().getDialogBuilder().buildDeleteAccountDialog(activity);
                close();
                activity.showDialog(dialogBasic);
            }
        });

        modifyConsentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the consent form through the consent manager, and this dialog is not
                // closed.
                activity.getApp().getConsentManager().showConsentForm(activity);
            }
        });

        // The consent label, icon and button are shown only when the preferences say a privacy
        // option is required; otherwise they keep their layout visibility.
        if(activity.getApp().getUserPreferences().isPrivacyOptionRequired()){
            showModifyConsent();
        }

        // Both labels are filled through format strings: the player id comes from the player
        // controller's info and the version from a fixed literal.
        playerIdLabel.setText(activity.getResources().getString(R.string.player_id, activity.getApp().getPlayerController().getPlayerInfo().getId()));
        appVersionLabel.setText(activity.getResources().getString(R.string.app_version, "1.42"));

        ((FontTextView)dialogContent.findViewById(R.id.policy_settings)).setMovementMethod(LinkMovementMethod.getInstance());
        ((FontTextView)dialogContent.findViewById(R.id.services_settings)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showModifyConsent(){
        modifyConsentLabel.setVisibility(View.VISIBLE);
        modifyConsentIcon.setVisibility(View.VISIBLE);
        modifyConsentButton.setVisibility(View.VISIBLE);
    }
}
