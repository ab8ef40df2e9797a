package app.ptt;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.ptt.binding.PttScreenBinding;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.SibarugaVoiceAvatarView;

import org.json.JSONObject;

/**
 * One callback for many actions, chosen by kind; each case casts the argument to its own type, so
 * a caller must pass the type that matches its kind or the cast throws ClassCastException.
 */
public final class MainActivityActions implements a5.l {
    public final int kind;
    public final MainActivity activity;

    public MainActivityActions(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object a(Object obj) {
        // 8 is View.GONE; only case 13 uses it, to hide the contact button.
        int hiddenVisibility = 8;
        switch (this.kind) {
            case 0: {
                String message = (String) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(message, "it");
                this.activity.showErrorBanner(message);
                return M4.x_2.a;
            }
            case 1: {
                String message = (String) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(message, "it");
                this.activity.showErrorBanner(message);
                return M4.x_2.a;
            }
            case 2: {
                // Builds a change key for a channel: if any listed field differs, the key differs,
                // so nothing left out of this list is noticed.
                ChannelInfo channel = (ChannelInfo) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(channel, "channel");
                String displayName = channel.getDisplayName();
                Boolean overlayVisible = channel.overlayVisible;
                Boolean mediaRelayed = channel.mediaRelayed;
                Boolean recordingAllowed = channel.recordingAllowed;
                Boolean guestAccess = channel.guestAccess;
                Boolean preserveHistory = channel.preserveHistory;
                Boolean privateRoomEnabled = channel.privateRoom.enabled;
                MainActivity mainActivity = this.activity;
                Integer speakerCount = mainActivity.computeSpeakerCount(channel);
                Boolean canManage = MainActivity.hasManagePermission(channel);
                Set permissions = channel.permissions;
                // Permission names are matched exactly as written; a renamed permission quietly
                // turns into false here.
                Boolean hidesBroadcasters = permissions.contains("manage_policy_hide_broadcasters");
                Boolean managesChannel = permissions.contains("manage_channel");
                // Occupant details only take part while the list is expanded
                Object occupantKeys;
                if (mainActivity.isExpanded) {
                    Iterable occupants = channel.occupants;
                    ArrayList occupantList = new ArrayList<>(N4.m_2.r0(occupants, 10));
                    occupantKeys = occupantList;
                    for (ChannelOccupant occupant : (Iterable<ChannelOccupant>) occupants) {
                        occupantList.add(N4.l.n0(occupant.id, occupant.displayName, occupant.isActive, occupant.role, occupant.joinedAt, occupant.isTalking, occupant.badge, occupant.level, occupant.experience));
                    }
                } else {
                    // The collapsed state still takes up the last slot, so the key always has
                    // twenty elements and ends with an empty element after the final ':'.
                    occupantKeys = "";
                }
                // Joins the channel's fields into one ':'-separated key
                return N4.k_2.K0(N4.l.n0(channel.slug, displayName, channel.name, channel.description, channel.topic, channel.logoUrl, overlayVisible, mediaRelayed, recordingAllowed, channel.channelTier, guestAccess, preserveHistory, channel.roomType, channel.transportMode, privateRoomEnabled, speakerCount, canManage, hidesBroadcasters, managesChannel, occupantKeys), ":", null, null, null, 62);
            }
            case 3: {
                String slug = (String) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(slug, "it");
                return this.activity.buildDialog(slug, true);
            }
            case 4: {
                k.g_2 dialogHolder = (k.g_2) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(dialogHolder, "it");
                this.activity.dimBehindDialog(dialogHolder, 0.8f);
                return M4.x_2.a;
            }
            case 5: {
                String message = (String) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(message, "it");
                this.activity.showErrorBanner(message);
                return M4.x_2.a;
            }
            case 6: {
                a5.l callback = (a5.l) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(callback, "callback");
                // The callback is stored before the audio picker launches, as case 18 does for
                // images; launching first would leave the old callback in place.
                this.activity.errorAlert = callback;
                this.activity.galleryLauncher.W("audio/*");
                return M4.x_2.a;
            }
            case 7: {
                String message = (String) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(message, "it");
                this.activity.showErrorBanner(message);
                return M4.x_2.a;
            }
            case 8: {
                JSONObject jSONObject = (JSONObject) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(jSONObject, "balance");
                MainActivity mainActivity = this.activity;
                // One balance update is applied with the current user's id to the current user, to
                // every occupant of every channel and to activeLabels. With no current user the id
                // is null and currentUser stays null, but the lists are still passed through.
                ChannelOccupant channelOccupant = mainActivity.currentUser;
                String id = channelOccupant != null ? channelOccupant.id : null;
                mainActivity.currentUser = channelOccupant != null ? MainActivity.updateParticipantStats(id, jSONObject, channelOccupant) : null;
                MainActivity mainActivity2 = this.activity;
                Iterable channelList = mainActivity2.channelList;
                ArrayList arrayList = new ArrayList<>(N4.m_2.r0(channelList, 10));
                for (ChannelInfo channelInfo : (Iterable<ChannelInfo>) channelList) {
                    Iterable occupants = channelInfo.occupants;
                    ArrayList arrayList2 = new ArrayList<>(N4.m_2.r0(occupants, 10));
                    for (ChannelOccupant occupant : (Iterable<ChannelOccupant>) occupants) {
                        arrayList2.add(MainActivity.updateParticipantStats(id, jSONObject, occupant));
                    }
                    // Each channel is replaced by a copy that carries the rebuilt occupant list.
                    arrayList.add(ChannelInfo.copy$default(channelInfo, arrayList2, null, null, null, null, false, 0, null, null, null, null, null, -9, 536870911));
                }
                mainActivity2.updateChannels(arrayList);
                MainActivity mainActivity3 = this.activity;
                Iterable activeLabels = mainActivity3.activeLabels;
                ArrayList arrayList3 = new ArrayList<>(N4.m_2.r0(activeLabels, 10));
                for (ChannelOccupant label : (Iterable<ChannelOccupant>) activeLabels) {
                    arrayList3.add(MainActivity.updateParticipantStats(id, jSONObject, label));
                }
                mainActivity3.activeLabels = arrayList3;
                // The search is cleared before the refresh so the rebuilt list is not filtered.
                this.activity.searchQuery = "";
                this.activity.refreshUi();
                o5.t_2 eventChannel = this.activity.logger;
                M4.x_2 unit = M4.x_2.a;
                eventChannel.u(unit);
                ChannelOccupant updatedUser = this.activity.currentUser;
                // The profile dialog is reopened only when a current user exists after the update.
                if (updatedUser != null) {
                    this.activity.showProfileDialog(updatedUser, false);
                }
                return unit;
            }
            case 9: {
                String body = (String) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(body, "it");
                // The given body is sent to /v1/me/progression, and the result of the request is
                // returned to the caller.
                return ApiClient.requestJson$default(this.activity.getAudioRoute(), "/v1/me/progression", null, null, body, 6);
            }
            case 10: {
                String channelSlug = (String) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(channelSlug, "it");
                return this.activity.buildDialog(channelSlug, true);
            }
            case 11: {
                k.g_2 profileDialog = (k.g_2) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(profileDialog, "it");
                this.activity.dimBehindDialog(profileDialog, 0.8f);
                return M4.x_2.a;
            }
            case 12: {
                String message = (String) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(message, "it");
                this.activity.showErrorBanner(message);
                return M4.x_2.a;
            }
            case 13: {
                Set keys = (Set) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(keys, "it");
                MainActivity mainActivity4 = this.activity;
                // activeKeys is replaced before the dialogs refresh so they read the new set.
                mainActivity4.activeKeys = keys;
                mainActivity4.refreshDialogs(true);
                M4.h_2 pair = mainActivity4.contactHolder;
                if (pair != null) {
                    String str = (String) pair.o;
                    ((Button) pair.p).setVisibility(keys.contains(str) && !mainActivity4.blockedUserIds.contains(str) ? 0 : hiddenVisibility);
                }
                return M4.x_2.a;
            }
            case 14: {
                ChannelOccupant sender = (ChannelOccupant) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(sender, "sender");
                MainActivity mainActivity5 = this.activity;
                // A poke is dropped without a sound when there is no access token or the sender is
                // blocked.
                if (mainActivity5.accessToken != null && !mainActivity5.blockedUserIds.contains(sender.id)) {
                    SoundCuePlayer soundCuePlayer = this.activity.connectionManager;
                    if (soundCuePlayer == null) {
                        b5.i_2.i("uiCues");
                        throw null;
                    }
                    soundCuePlayer.playCue(CueType.POKE);
                    PttScreenBinding pttScreenBinding = this.activity.binding;
                    if (pttScreenBinding == null) {
                        b5.i_2.i("binding");
                        throw null;
                    }
                    View view = pttScreenBinding.root;
                    OverlayDismissRunnable dismissRunnable = this.activity.aHolder;
                    // The pending dismissal is cancelled and run at once, so any earlier panel is
                    // cleared before a new one is shown or the banner is used.
                    view.removeCallbacks(dismissRunnable);
                    dismissRunnable.run();
                    // Lightweight mode shows a text banner instead of the animated panel.
                    if (this.activity.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false)) {
                        this.activity.showErrorBanner(sender.displayName + " menyapa Anda 👋");
                        return M4.x_2.a;
                    }
                    MainActivity mainActivity6 = this.activity;
                    final LinearLayout panel = mainActivity6.createPanelLayout();
                    // Gravity 17 is CENTER and 16 is CENTER_VERTICAL.
                    panel.setGravity(17);
                    panel.setElevation(mainActivity6.dpToPx(20));
                    panel.setPadding(mainActivity6.dpToPx(8), mainActivity6.dpToPx(8), mainActivity6.dpToPx(8), mainActivity6.dpToPx(8));
                    LinearLayout headerRow = new LinearLayout(mainActivity6);
                    headerRow.setGravity(16);
                    SibarugaVoiceAvatarView sibarugaVoiceAvatarView = new SibarugaVoiceAvatarView(mainActivity6, null);
                    PresentationImageLoader presentationImageLoader = mainActivity6.imageLoader;
                    if (presentationImageLoader != null) {
                        presentationImageLoader.resetAndLoad(sibarugaVoiceAvatarView, sender.avatarUrl, 2131230998, true);
                        ViewGroup.MarginLayoutParams avatarParams = new LinearLayout.LayoutParams(mainActivity6.dpToPx(32), mainActivity6.dpToPx(32));
                        avatarParams.setMarginEnd(mainActivity6.dpToPx(8));
                        headerRow.addView(sibarugaVoiceAvatarView, avatarParams);
                        headerRow.addView(mainActivity6.createLabel(sender.displayName, 16.0f, mainActivity6.accentColor2, true));
                        panel.addView(headerRow);
                        LinearLayout waveRow = new LinearLayout(mainActivity6);
                        waveRow.setGravity(17);
                        waveRow.setPadding(0, mainActivity6.dpToPx(10), 0, 0);
                        // -256 is opaque yellow (0xFFFFFF00).
                        final View createLabel = mainActivity6.createLabel("👋", 32.0f, -256, true);
                        waveRow.addView(createLabel);
                        waveRow.addView(mainActivity6.createLabel("HAI !", 36.0f, Color.rgb(255, 32, 56), true));
                        panel.addView(waveRow);
                        mainActivity6.channelListLayout = panel;
                        PttScreenBinding pttScreenBinding2 = mainActivity6.binding;
                        if (pttScreenBinding2 != null) {
                            // -2 is WRAP_CONTENT, so the panel is as large as its contents,
                            // centred in the frame.
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2, 17);
                            pttScreenBinding2.contentFrame.addView(panel, layoutParams);
                            // The panel starts fully transparent and fades in over 180 ms.
                            panel.setAlpha(0.0f);
                            panel.animate().alpha(1.0f).setDuration(180L).start();
                            createLabel.setPivotX(mainActivity6.dpToPx(24));
                            createLabel.setPivotY(mainActivity6.dpToPx(32));
                            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(createLabel, "rotation", -12.0f, 18.0f, -12.0f);
                            ofFloat.setDuration(700L);
                            // Six repeats make seven swings of 700 ms, 4.9 s in all, which ends
                            // just before the 5000 ms dismissal.
                            ofFloat.setRepeatCount(6);
                            ofFloat.start();
                            mainActivity6.pulseAnimator2 = ofFloat;
                            PttScreenBinding pttScreenBinding3 = mainActivity6.binding;
                            if (pttScreenBinding3 != null) {
                                View rootView = pttScreenBinding3.root;
                                // The same runnable that was cancelled above is posted again, so
                                // only one dismissal is ever pending.
                                rootView.postDelayed(dismissRunnable, 5000L);
                                return M4.x_2.a;
                            }
                            b5.i_2.i("binding");
                            throw null;
                        }
                        b5.i_2.i("binding");
                        throw null;
                    }
                    b5.i_2.i("images");
                    throw null;
                }
                return M4.x_2.a;
            }
            case 15: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                MainActivity mainActivity7 = this.activity;
                // The flag is stored whatever its value, but the channel sync starts only when it
                // is true; both listeners are notified in either case.
                mainActivity7.hasPendingUpdate = booleanValue;
                if (booleanValue) {
                    mainActivity7.startChannelSync();
                }
                o5.t_2 connectListener = mainActivity7.connectListener;
                M4.x_2 unit = M4.x_2.a;
                connectListener.u(unit);
                mainActivity7.disconnectListener.u(unit);
                return unit;
            }
            case 16: {
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                int version = MainActivity.dVersion;
                SyncTimestamps syncTimestamps = SyncTimestamps.INSTANCE;
                synchronized (syncTimestamps) {
                    boolean changed = SyncTimestamps.changed;
                    // The tracked kinds are marked dirty only when the flag really changes, so
                    // repeating the same value does nothing; the check and the write share the
                    // lock.
                    if (changed != booleanValue2) {
                        SyncTimestamps.changed = booleanValue2;
                        syncTimestamps.markDirty(SyncTimestamps.trackedKinds);
                    }
                }
                if (booleanValue2) {
                    // The RTC service is stopped only when the flag is switched on.
                    this.activity.getRtcService().stop();
                }
                this.activity.refreshDialogs(true);
                o5.t_2 eventChannel2 = this.activity.logger;
                M4.x_2 unit2 = M4.x_2.a;
                eventChannel2.u(unit2);
                this.activity.connectListener.u(unit2);
                this.activity.disconnectListener.u(unit2);
                return unit2;
            }
            case 17: {
                Set kinds = (Set) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(kinds, "kinds");
                // A change that includes "config" restarts the channel sync and stops the RTC
                // service before the kinds are marked dirty.
                if (kinds.contains("config")) {
                    this.activity.startChannelSync();
                    this.activity.getRtcService().stop();
                }
                SyncTimestamps.INSTANCE.markDirty(kinds);
                o5.t_2 eventChannel3 = this.activity.logger;
                M4.x_2 unit3 = M4.x_2.a;
                eventChannel3.u(unit3);
                return unit3;
            }
            case 18: {
                a5.l callback = (a5.l) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(callback, "callback");
                this.activity.startupAlert = callback;
                this.activity.imagePickerLauncher.W("image/*");
                return M4.x_2.a;
            }
            case 19: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(view, "it");
                this.activity.dismissDialog();
                return M4.x_2.a;
            }
            case 20: {
                Intent intent = (Intent) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(intent, "it");
                this.activity.startService(intent);
                return M4.x_2.a;
            }
            case 21: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(view, "it");
                this.activity.buildAudioSection();
                return M4.x_2.a;
            }
            case 22: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(view, "it");
                this.activity.showControlSection();
                return M4.x_2.a;
            }
            case 23: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(view, "it");
                MainActivity mainActivity8 = this.activity;
                // The page's callback returns to settings.
                MainActivityCommand onClick = new MainActivityCommand(0, mainActivity8, MainActivity.class, "showSettings", "showSettings()V", 0, 0);
                LinearLayout page = MainActivity.openPage$default(mainActivity8, "Informasi Aplikasi", onClick, null, 4);
                MainActivity.addSectionHeader(page, "SIBARUGA", "Android PTT / PoC Client • Versi 1.5.5", mainActivity8);
                MainActivity.addSectionHeader(page, "Tentang Sibaruga", "Komunikasi suara dan pesan berbasis LiveKit, disesuaikan untuk kebutuhan radio, PTT dan PoC.", mainActivity8);
                MainActivity.addSectionHeader(page, "Privasi & Akun", "Dokumen publik dan pengelolaan akun", mainActivity8);
                // Each document row passes its slug with mode 0; the contact rows below use mode 1
                // and pass the address.
                for (M4.h_2 document : (List<M4.h_2>) N4.l.n0(new M4.h_2[]{new M4.h_2("Kebijakan Privasi", "privacy"), new M4.h_2("Syarat dan Ketentuan", "terms"), new M4.h_2("Aturan Komunitas", "community-guidelines")})) {
                    String title = (String) document.o;
                    String slug = (String) document.p;
                    MainActivity.addActionRow(mainActivity8, page, title, "Lihat dokumen publik Sibaruga", new LinkRowAction(mainActivity8, title, slug, 0));
                }
                MainActivity.addActionRow(mainActivity8, page, "Hapus Akun Sibaruga", "Ajukan penghapusan akun dan data akun • masa tenggang 30 hari", new ActivityRowAction(10, mainActivity8));
                mainActivity8.addButton(page, "Panduan Penghapusan Akun", null, new ActivityButtonAction(5, mainActivity8));
                MainActivity.addSectionHeader(page, "Dukungan & Banding", "Ketuk kontak untuk menyalin alamat email.", mainActivity8);
                M4.h_2 supportContact = new M4.h_2("Dukungan Sibaruga", ChatHelpersKt.xorToString(new int[]{18, 20, 17, 17, 14, 19, 21, 33, 18, 8, 3, 0, 19, 20, 6, 0, 79, 2, 14, 12}, 97));
                M4.h_2 appealContact = new M4.h_2("Permohonan Banding", ChatHelpersKt.xorToString(new int[]{15, 30, 30, 11, 15, 2, 46, 29, 7, 12, 15, 28, 27, 9, 15, 64, 13, 1, 3}, 110));
                for (M4.h_2 contact : (List<M4.h_2>) N4.l.n0(new M4.h_2[]{supportContact, appealContact, new M4.h_2("Privasi dan Data", ChatHelpersKt.xorToString(new int[]{11, 9, 18, 13, 26, 24, 2, 59, 8, 18, 25, 26, 9, 14, 28, 26, 85, 24, 20, 22}, 123))})) {
                    String title = (String) contact.o;
                    // The address is shown as the row's subtitle and handed to the row action.
                    String address = (String) contact.p;
                    MainActivity.addActionRow(mainActivity8, page, title, address, new LinkRowAction(mainActivity8, title, address, 1));
                }
                MainActivity.addSectionHeader(page, "Pengembangan Sibaruga", "YX0ZZ / Dimas Pratama • Pengembangan dan penyesuaian untuk komunikasi radio, PTT dan PoC.", mainActivity8);
                mainActivity8.addButton(page, "Website & Dokumentasi", null, new ActivityButtonAction(6, mainActivity8));
                MainActivity.addSectionHeader(page, "Kredit & Lisensi", "LiveKit Android SDK, WebRTC, Opus, AndroidX, Kotlin, Firebase dan Google Sign-In. Hak cipta dan lisensi masing-masing komponen tetap milik pemegangnya.", mainActivity8);
                MainActivity.addSectionHeader(page, "Penerjemah", "Diterjemahkan dan disesuaikan oleh Pengguna Sibaruga Indonesia", mainActivity8);
                MainActivity.addSectionHeader(page, "© 2026 Sibaruga", "Sibaruga Android PTT / PoC Client", mainActivity8);
                return M4.x_2.a;
            }
            case 24: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(view, "it");
                this.activity.adapterSet.refresh();
                return M4.x_2.a;
            }
            case 25: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(view, "it");
                this.activity.showBatteryPrompt(false);
                return M4.x_2.a;
            }
            case 26: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(view, "it");
                // The flag is set before the prompt that asks for a hardware key.
                this.activity.audioEnabled = true;
                this.activity.showErrorBanner("Tekan tombol hardware yang akan digunakan sebagai PTT.");
                return M4.x_2.a;
            }
            case 27: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(view, "it");
                this.activity.checkOverlayPermission();
                return M4.x_2.a;
            }
            case 28: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(view, "it");
                this.activity.openWebPage("Aturan Komunitas", ChatHelpersKt.buildStoragePath("community-guidelines"));
                return M4.x_2.a;
            }
            // Kind 29 and every kind above it land here.
            default: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                b5.i_2.e(view, "it");
                this.activity.showInfoDialog("Kontrol audio", "Empat slider mengatur RX, mikrofon, RX saat TX, dan reaksi panggung. Klik ikon di bawahnya untuk membisukan. RX juga menjadi volume induk reaksi dan isyarat. Volume isyarat tersedia di pengaturan Isyarat Audio.");
                return M4.x_2.a;
            }
        }
    }
}
