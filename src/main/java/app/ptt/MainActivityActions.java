/*
 * Function1 that looks at a kind number fixed at construction and runs one of many MainActivity
 * callbacks. These include error banners, a channel key string, dialogs and file pickers,
 * spreading a balance update to every cached participant, reacting to changed-data notices, a
 * greeting overlay when a poke arrives, and the app information page. Each case casts the argument
 * to its own expected type, so a caller must pair every kind with the matching argument type.
 * Cases 2, 3, 9 and 10 return a computed value; every other case works through activity state and
 * returns Unit.
 */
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
import androidx.appcompat.app.AlertDialog;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.channels.Channel;

public final class MainActivityActions implements Function1 {
    public final int kind;
    public final MainActivity activity;

    public MainActivityActions(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // 8 is Android's View.GONE value; case 13 uses it to hide the contact button.
        int hiddenVisibility = 8;
        switch (this.kind) {
            // Kinds 0, 1, 5, 7 and 12 behave the same: they null-check the message text and hand
            // it to the error banner.
            case 0: {
                String message = (String) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(message, "it");
                this.activity.showErrorBanner(message);
                return Unit.INSTANCE;
            }
            case 1: {
                String message = (String) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(message, "it");
                this.activity.showErrorBanner(message);
                return Unit.INSTANCE;
            }
            case 2: {
                ptt.Channel channel = (ptt.Channel) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(channel, "channel");
                // Gathers the channel's own fields and four derived values: speaker count, the
                // manage permission and two exact permission-string checks. Their string forms
                // make up the returned key, so the key changes whenever any one of them changes.
                String displayName = channel.getDisplayName();
                Boolean overlayVisible = channel.overlayVisible;
                Boolean mediaRelayed = channel.mediaRelayed;
                Boolean recordingAllowed = channel.recordingAllowed;
                Boolean guestAccess = channel.guestAccess;
                Boolean preserveHistory = channel.preserveHistory;
                Boolean privateRoomEnabled = channel.privateRoom.getActive();
                MainActivity mainActivity = this.activity;
                Integer speakerCount = mainActivity.computeSpeakerCount(channel);
                Boolean canManage = MainActivity.hasManagePermission(channel);
                Set permissions = channel.permissions;
                // Permission names are matched exactly as whole strings, so a different spelling
                // counts as absent.
                Boolean hidesBroadcasters = permissions.contains("manage_policy_hide_broadcasters");
                Boolean managesChannel = permissions.contains("manage_channel");
                // Occupant details only take part while the list is expanded
                Object occupantKeys;
                if (mainActivity.isExpanded) {
                    Iterable occupants = channel.occupants;
                    // collectionSizeOrDefault presizes the list to the collection's size, or to 10
                    // when the iterable is not a Collection.
                    ArrayList occupantList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(occupants, 10));
                    occupantKeys = occupantList;
                    for (ChannelOccupant occupant : (Iterable<ChannelOccupant>) occupants) {
                        // Each occupant adds a nested list of nine fields. A change in anyone's
                        // presence, roles, transmit state, crown, grade or points therefore
                        // changes the key.
                        occupantList.add(CollectionsKt.listOf(occupant.id, occupant.displayName, occupant.presenceStatus, occupant.roles, occupant.joinedAt, occupant.transmitting, occupant.vipCrown, occupant.grade, occupant.points));
                    }
                } else {
                    // An empty string keeps the joined key at twenty fields, with only the last
                    // one blank.
                    occupantKeys = "";
                }
                // Joins the channel's fields into one ':'-separated key
                return CollectionsKt.joinToString(CollectionsKt.listOf(channel.slug, displayName, channel.name, channel.description, channel.topic, channel.logoUrl, overlayVisible, mediaRelayed, recordingAllowed, channel.channelTier, guestAccess, preserveHistory, channel.roomType, channel.transportMode, privateRoomEnabled, speakerCount, canManage, hidesBroadcasters, managesChannel, occupantKeys), ":", "", "", -1, "...", (Function1) null);
            }
            case 3: {
                String slug = (String) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(slug, "it");
                // Returns what buildDialog builds for this slug so the caller can hold on to the
                // dialog; kind 10 does the same.
                return this.activity.buildDialog(slug, true);
            }
            case 4: {
                AlertDialog dialogHolder = (AlertDialog) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(dialogHolder, "it");
                // Passes 0.8 as the dim level for the given dialog; kind 11 repeats this for the
                // profile dialog.
                this.activity.dimBehindDialog(dialogHolder, 0.8f);
                return Unit.INSTANCE;
            }
            case 5: {
                String message = (String) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(message, "it");
                this.activity.showErrorBanner(message);
                return Unit.INSTANCE;
            }
            case 6: {
                Function1 callback = (Function1) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(callback, "callback");
                this.activity.errorAlert = callback;
                this.activity.galleryLauncher.launch("audio/*");
                return Unit.INSTANCE;
            }
            case 7: {
                String message = (String) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(message, "it");
                this.activity.showErrorBanner(message);
                return Unit.INSTANCE;
            }
            case 8: {
                JSONObject jSONObject = (JSONObject) obj;
                int version = MainActivity.dVersion;
                // The balance JSON is applied in three places: the current user, every occupant of
                // every cached channel, and every entry of activeLabels. Each
                // updateParticipantStats call gets the current user's id, which is null when no
                // user is loaded.
                Intrinsics.checkNotNullParameter(jSONObject, "balance");
                MainActivity mainActivity = this.activity;
                ChannelOccupant channelOccupant = mainActivity.currentUser;
                String id = channelOccupant != null ? channelOccupant.id : null;
                // With no current user, currentUser stays null and the calls below receive a null
                // id.
                mainActivity.currentUser = channelOccupant != null ? MainActivity.updateParticipantStats(id, jSONObject, channelOccupant) : null;
                MainActivity mainActivity2 = this.activity;
                Iterable channelList = mainActivity2.channelList;
                ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(channelList, 10));
                for (ptt.Channel channelInfo : (Iterable<ptt.Channel>) channelList) {
                    Iterable occupants = channelInfo.occupants;
                    ArrayList arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(occupants, 10));
                    for (ChannelOccupant occupant : (Iterable<ChannelOccupant>) occupants) {
                        arrayList2.add(MainActivity.updateParticipantStats(id, jSONObject, occupant));
                    }
                    // Each channel is rebuilt through ptt.Channel.copy with its new occupant list.
                    // The whole list is then handed to updateChannels in a single call.
                    arrayList.add(ptt.Channel.copy(channelInfo, arrayList2, null, null, null, null, false, 0, null, null, null, null, null, -9, 536870911));
                }
                mainActivity2.updateChannels(arrayList);
                MainActivity mainActivity3 = this.activity;
                Iterable activeLabels = mainActivity3.activeLabels;
                ArrayList arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(activeLabels, 10));
                for (ChannelOccupant label : (Iterable<ChannelOccupant>) activeLabels) {
                    arrayList3.add(MainActivity.updateParticipantStats(id, jSONObject, label));
                }
                mainActivity3.activeLabels = arrayList3;
                // The search query is cleared before refreshUi, so the refresh already sees the
                // empty query.
                this.activity.searchQuery = "";
                this.activity.refreshUi();
                Channel eventChannel = this.activity.logger;
                Unit unit = Unit.INSTANCE;
                // offer does not suspend. When the channel cannot take the value it returns false
                // instead of waiting, so a busy listener can miss this signal; the same holds for
                // every offer below.
                eventChannel.offer(unit);
                ChannelOccupant updatedUser = this.activity.currentUser;
                // The profile dialog is shown again with the updated user only when one exists.
                if (updatedUser != null) {
                    this.activity.showProfileDialog(updatedUser, false);
                }
                return unit;
            }
            case 9: {
                String body = (String) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(body, "it");
                return ApiClient.requestJson$default(this.activity.getAudioRoute(), "/v1/me/progression", null, null, body, 6);
            }
            case 10: {
                String channelSlug = (String) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(channelSlug, "it");
                return this.activity.buildDialog(channelSlug, true);
            }
            case 11: {
                AlertDialog profileDialog = (AlertDialog) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(profileDialog, "it");
                this.activity.dimBehindDialog(profileDialog, 0.8f);
                return Unit.INSTANCE;
            }
            case 12: {
                String message = (String) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(message, "it");
                this.activity.showErrorBanner(message);
                return Unit.INSTANCE;
            }
            case 13: {
                Set keys = (Set) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(keys, "it");
                MainActivity mainActivity4 = this.activity;
                // Stores the reported key set, then refreshes the dialogs. For example, with keys
                // {a, b} and a stored pair (b, button), the button becomes visible (0) unless b is
                // in blockedUserIds, in which case it becomes GONE (8). If the pair is null, no
                // button changes.
                mainActivity4.activeKeys = keys;
                mainActivity4.refreshDialogs(true);
                Pair pair = mainActivity4.contactHolder;
                if (pair != null) {
                    String str = (String) pair.getFirst();
                    ((Button) pair.getSecond()).setVisibility(keys.contains(str) && !mainActivity4.blockedUserIds.contains(str) ? 0 : hiddenVisibility);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                ChannelOccupant sender = (ChannelOccupant) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(sender, "sender");
                MainActivity mainActivity5 = this.activity;
                // A poke takes effect only with an access token and a sender who is not blocked.
                // Otherwise the case returns Unit without playing a cue or showing anything.
                if (mainActivity5.accessToken != null && !mainActivity5.blockedUserIds.contains(sender.id)) {
                    SoundCuePlayer soundCuePlayer = this.activity.uiCues;
                    // Reading uiCues, binding or imageLoader before they are set throws an
                    // uninitialized-property exception instead of going on with null.
                    if (soundCuePlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("uiCues");
                        throw null;
                    }
                    soundCuePlayer.playCue(CueType.POKE);
                    PttScreenBinding pttScreenBinding = this.activity.binding;
                    if (pttScreenBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    View view = pttScreenBinding.root;
                    OverlayDismissRunnable dismissRunnable = this.activity.aHolder;
                    // Cancels the pending delayed run of the dismiss runnable and runs it right
                    // away, before any new banner or panel is shown.
                    view.removeCallbacks(dismissRunnable);
                    dismissRunnable.run();
                    // The lightweight_mode flag is read from the platform preferences and defaults
                    // to false. When it is set, only a text banner naming the sender appears; no
                    // panel or animation is built.
                    if (this.activity.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false)) {
                        this.activity.showErrorBanner(sender.displayName + " menyapa Anda 👋");
                        return Unit.INSTANCE;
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
                        final View createLabel = mainActivity6.createLabel("👋", 32.0f, -256, true);
                        waveRow.addView(createLabel);
                        waveRow.addView(mainActivity6.createLabel("HAI !", 36.0f, Color.rgb(255, 32, 56), true));
                        panel.addView(waveRow);
                        // The panel is stored on the activity before it is attached to the content
                        // frame.
                        mainActivity6.channelListLayout = panel;
                        PttScreenBinding pttScreenBinding2 = mainActivity6.binding;
                        if (pttScreenBinding2 != null) {
                            // -2 is WRAP_CONTENT for both sizes, and gravity 17 centres the panel
                            // in the frame.
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2, 17);
                            pttScreenBinding2.contentFrame.addView(panel, layoutParams);
                            // The panel starts fully transparent and fades in over 180 ms.
                            panel.setAlpha(0.0f);
                            panel.animate().alpha(1.0f).setDuration(180L).start();
                            // The wave emoji rotates about a pivot at 24 dp by 32 dp, from -12° to
                            // 18° and back. Each pass takes 700 ms, and a repeat count of 6 gives
                            // 7 passes, 4900 ms in all.
                            createLabel.setPivotX(mainActivity6.dpToPx(24));
                            createLabel.setPivotY(mainActivity6.dpToPx(32));
                            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(createLabel, "rotation", -12.0f, 18.0f, -12.0f);
                            ofFloat.setDuration(700L);
                            ofFloat.setRepeatCount(6);
                            ofFloat.start();
                            mainActivity6.pulseAnimator2 = ofFloat;
                            PttScreenBinding pttScreenBinding3 = mainActivity6.binding;
                            if (pttScreenBinding3 != null) {
                                View rootView = pttScreenBinding3.root;
                                // The dismiss runnable is posted for 5000 ms, just after the 4.9 s
                                // wave ends. A later poke cancels this delayed run before it
                                // builds a new panel.
                                rootView.postDelayed(dismissRunnable, 5000L);
                                return Unit.INSTANCE;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("images");
                    throw null;
                }
                return Unit.INSTANCE;
            }
            case 15: {
                // The argument is unboxed directly, so a null Boolean throws here. Channel sync
                // starts only when the flag is true, but both connect and disconnect listeners are
                // signalled either way.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                MainActivity mainActivity7 = this.activity;
                mainActivity7.hasPendingUpdate = booleanValue;
                if (booleanValue) {
                    mainActivity7.startChannelSync();
                }
                Channel connectListener = mainActivity7.connectListener;
                Unit unit = Unit.INSTANCE;
                connectListener.offer(unit);
                mainActivity7.disconnectListener.offer(unit);
                return unit;
            }
            case 16: {
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                int version = MainActivity.dVersion;
                ProfileFeature syncTimestamps = ProfileFeature.INSTANCE;
                // The flag is read and written while holding a lock on ProfileFeature.INSTANCE.
                // markDirty for trackedKinds runs only on a real change, so passing true twice in
                // a row marks dirty once.
                synchronized (syncTimestamps) {
                    boolean changed = ProfileFeature.changed;
                    if (changed != booleanValue2) {
                        ProfileFeature.changed = booleanValue2;
                        syncTimestamps.markDirty(ProfileFeature.trackedKinds);
                    }
                }
                // A true flag also stops the RTC service. The dialog refresh and the three signals
                // that follow run for both values.
                if (booleanValue2) {
                    this.activity.getRtcService().stop();
                }
                this.activity.refreshDialogs(true);
                Channel eventChannel2 = this.activity.logger;
                Unit unit2 = Unit.INSTANCE;
                eventChannel2.offer(unit2);
                this.activity.connectListener.offer(unit2);
                this.activity.disconnectListener.offer(unit2);
                return unit2;
            }
            case 17: {
                Set kinds = (Set) obj;
                int version = MainActivity.dVersion;
                // Reacts to a set of changed-data kind names. "config" restarts channel sync and
                // stops the RTC service, and the whole set is always passed to markDirty, here
                // without the lock that kind 16 takes.
                Intrinsics.checkNotNullParameter(kinds, "kinds");
                if (kinds.contains("config")) {
                    this.activity.startChannelSync();
                    this.activity.getRtcService().stop();
                }
                ProfileFeature.INSTANCE.markDirty(kinds);
                // A private-message change also reloads the open chat-only screen (DispatchRunnable 8).
                Object chatOnly = ActivityHolder.chatActivityRef.get();
                if (kinds.contains("messages") && chatOnly != null) this.activity.mainHandler.post(new app.appcheck.DispatchRunnable(8, chatOnly, null));
                Channel eventChannel3 = this.activity.logger;
                Unit unit3 = Unit.INSTANCE;
                eventChannel3.offer(unit3);
                return unit3;
            }
            case 18: {
                Function1 callback = (Function1) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(callback, "callback");
                this.activity.startupAlert = callback;
                this.activity.imagePickerLauncher.launch("image/*");
                return Unit.INSTANCE;
            }
            case 19: {
                // Kinds 19 to 28 and the default branch receive the clicked View and run one
                // activity action each.
                View view = (View) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.activity.dismissDialog();
                return Unit.INSTANCE;
            }
            case 20: {
                Intent intent = (Intent) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(intent, "it");
                this.activity.startService(intent);
                return Unit.INSTANCE;
            }
            case 21: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.activity.buildAudioSection();
                return Unit.INSTANCE;
            }
            case 22: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.activity.showControlSection();
                return Unit.INSTANCE;
            }
            case 23: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                MainActivity mainActivity8 = this.activity;
                MainActivityCommand onClick = new MainActivityCommand(0, mainActivity8);
                // openPage creates a titled page, given a MainActivityCommand of kind 0, and
                // returns its container. Every later call adds a section header, action row or
                // button to that container in call order.
                LinearLayout page = mainActivity8.openPage("Informasi Aplikasi", onClick);
                MainActivity.addSectionHeader(page, "SIBARUGA", "Android PTT / PoC Client • Versi 1.5.5", mainActivity8);
                MainActivity.addSectionHeader(page, "Tentang Sibaruga", "Komunikasi suara dan pesan berbasis LiveKit, disesuaikan untuk kebutuhan radio, PTT dan PoC.", mainActivity8);
                MainActivity.addSectionHeader(page, "Privasi & Akun", "Dokumen publik dan pengelolaan akun", mainActivity8);
                // Each document pair is (title, slug). The slug goes to LinkRowAction with a final
                // argument of 0, while the contact rows below pass their address with 1.
                for (Pair document : (List<Pair>) CollectionsKt.listOf(new Pair[]{new Pair("Kebijakan Privasi", "privacy"), new Pair("Syarat dan Ketentuan", "terms"), new Pair("Aturan Komunitas", "community-guidelines")})) {
                    String title = (String) document.getFirst();
                    String slug = (String) document.getSecond();
                    MainActivity.addActionRow(mainActivity8, page, title, "Lihat dokumen publik Sibaruga", new LinkRowAction(mainActivity8, title, slug, 0));
                }
                MainActivity.addActionRow(mainActivity8, page, "Hapus Akun Sibaruga", "Ajukan penghapusan akun dan data akun • masa tenggang 30 hari", new ActivityRowAction(10, mainActivity8));
                mainActivity8.addButton(page, "Panduan Penghapusan Akun", null, new ActivityButtonAction(5, mainActivity8));
                MainActivity.addSectionHeader(page, "Dukungan & Banding", "Ketuk kontak untuk menyalin alamat email.", mainActivity8);
                // Contact addresses are produced at runtime by ChatHelpersKt.xorToString from an
                // int array and a key. Each result becomes the row subtitle and is also passed to
                // the row's action.
                Pair supportContact = new Pair("Dukungan Sibaruga", ChatHelpersKt.xorToString(new int[]{18, 20, 17, 17, 14, 19, 21, 33, 18, 8, 3, 0, 19, 20, 6, 0, 79, 2, 14, 12}, 97));
                Pair appealContact = new Pair("Permohonan Banding", ChatHelpersKt.xorToString(new int[]{15, 30, 30, 11, 15, 2, 46, 29, 7, 12, 15, 28, 27, 9, 15, 64, 13, 1, 3}, 110));
                for (Pair contact : (List<Pair>) CollectionsKt.listOf(new Pair[]{supportContact, appealContact, new Pair("Privasi dan Data", ChatHelpersKt.xorToString(new int[]{11, 9, 18, 13, 26, 24, 2, 59, 8, 18, 25, 26, 9, 14, 28, 26, 85, 24, 20, 22}, 123))})) {
                    String title = (String) contact.getFirst();
                    String address = (String) contact.getSecond();
                    MainActivity.addActionRow(mainActivity8, page, title, address, new LinkRowAction(mainActivity8, title, address, 1));
                }
                MainActivity.addSectionHeader(page, "Pengembangan Sibaruga", "YX0ZZ / Dimas Pratama • Pengembangan dan penyesuaian untuk komunikasi radio, PTT dan PoC.", mainActivity8);
                mainActivity8.addButton(page, "Website & Dokumentasi", null, new ActivityButtonAction(6, mainActivity8));
                MainActivity.addSectionHeader(page, "Kredit & Lisensi", "LiveKit Android SDK, WebRTC, Opus, AndroidX, Kotlin, Firebase dan Google Sign-In. Hak cipta dan lisensi masing-masing komponen tetap milik pemegangnya.", mainActivity8);
                MainActivity.addSectionHeader(page, "Penerjemah", "Diterjemahkan dan disesuaikan oleh Pengguna Sibaruga Indonesia", mainActivity8);
                MainActivity.addSectionHeader(page, "© 2026 Sibaruga", "Sibaruga Android PTT / PoC Client", mainActivity8);
                return Unit.INSTANCE;
            }
            case 24: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.activity.adapterSet.refresh();
                return Unit.INSTANCE;
            }
            case 25: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.activity.showBatteryPrompt(false);
                return Unit.INSTANCE;
            }
            case 26: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                // Sets audioEnabled, then shows a banner asking the user to press the hardware
                // button that should act as PTT.
                this.activity.audioEnabled = true;
                this.activity.showErrorBanner("Tekan tombol hardware yang akan digunakan sebagai PTT.");
                return Unit.INSTANCE;
            }
            case 27: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.activity.checkOverlayPermission();
                return Unit.INSTANCE;
            }
            case 28: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                // Opens the community guidelines page at the path that
                // ChatHelpersKt.buildStoragePath builds from the same slug the information page
                // uses.
                this.activity.openWebPage("Aturan Komunitas", ChatHelpersKt.buildStoragePath("community-guidelines"));
                return Unit.INSTANCE;
            }
            default: {
                View view = (View) obj;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                // Any kind not handled above lands here and shows help text for the audio
                // controls. It describes four sliders (receive, microphone, receive while
                // transmitting, stage reactions), tap-to-mute icons, and receive volume acting as
                // the master level for reactions and cues.
                this.activity.showInfoDialog("Kontrol audio", "Empat slider mengatur RX, mikrofon, RX saat TX, dan reaksi panggung. Klik ikon di bawahnya untuk membisukan. RX juga menjadi volume induk reaksi dan isyarat. Volume isyarat tersedia di pengaturan Isyarat Audio.");
                return Unit.INSTANCE;
            }
        }
    }
}
