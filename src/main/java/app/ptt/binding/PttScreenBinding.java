/*
 * Binds one inflated screen layout to typed references for its views, so callers reach them
 * through final fields instead of repeated id lookups. The static inflate method inflates the
 * layout with no parent and looks up each required child by id in a fixed order. If every lookup
 * succeeds, it hands the found views to the constructor; otherwise it stops at the first missing
 * one and throws a NullPointerException naming that id's resource. The constructor stores the
 * views it receives and looks up eleven more from the root itself. All lookups go through the
 * nested ViewFinder, which forwards to the androidx ViewBindings helper.
 */
package app.ptt.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.drawerlayout.widget.DrawerLayout;

import net.cyvivan.sibaruga.pttapp.ChannelMediaView;
import net.cyvivan.sibaruga.pttapp.ChannelTickerView;
import net.cyvivan.sibaruga.pttapp.ChannelVideoView;
import net.cyvivan.sibaruga.pttapp.FloatingMediaHost;
import net.cyvivan.sibaruga.pttapp.MediaDeckPager;
import net.cyvivan.sibaruga.pttapp.PttButton;
import net.cyvivan.sibaruga.pttapp.R;
import net.cyvivan.sibaruga.pttapp.RecordProgressView;
import net.cyvivan.sibaruga.pttapp.SafeAreaLayout;
import net.cyvivan.sibaruga.pttapp.SibarugaAnimatedGradientTextView;
import net.cyvivan.sibaruga.pttapp.SibarugaAudioVisualizerView;
import net.cyvivan.sibaruga.pttapp.SibarugaChannelPresenceOverlay;
import net.cyvivan.sibaruga.pttapp.SibarugaGlobalBackgroundLayout;
import net.cyvivan.sibaruga.pttapp.SibarugaStageReactionView;
import net.cyvivan.sibaruga.pttapp.SibarugaStereoMeterView;
import net.cyvivan.sibaruga.pttapp.SibarugaVoiceAvatarView;
import net.cyvivan.sibaruga.pttapp.VipOverflowScrollView;

import androidx.viewbinding.ViewBindings;

/**
 * Every field is public and final, so the set of views is fixed once the binding is built and
 * nothing here looks them up again later. The class keeps no other state, so one instance belongs
 * to exactly one inflated tree.
 */
public final class PttScreenBinding {
    /**
     * inflate obtains this by casting the inflated view, so the layout's top element must be a
     * SafeAreaLayout, or inflate fails with ClassCastException before any binding exists.
     */
    public final SafeAreaLayout root;
    /**
     * This is the first of the views passed in by inflate. It and every field down to
     * footerHintText are non-null when the binding comes from inflate, because inflate throws
     * before construction if any of those lookups returns null.
     */
    public final SibarugaVoiceAvatarView voiceAvatar;
    public final TextView avatarNameText;
    public final ProgressBar avatarProgress;
    public final SibarugaAnimatedGradientTextView avatarGradientText;
    public final LinearLayout avatarContainer;
    public final ImageButton headerButton;
    /**
     * Several fields share a view type: four are ChannelMediaView and three are ChannelVideoView.
     * Each is bound by its own id, so swapping ids in the layout would silently swap which field
     * holds which view.
     */
    public final ChannelMediaView headerMediaView;
    public final LinearLayout headerRow;
    public final LinearLayout channelPanel;
    public final ChannelMediaView channelMediaView;
    public final ChannelVideoView channelVideoView;
    public final ImageButton channelMediaButton;
    public final LinearLayout channelControlsRow;
    public final LinearLayout channelInfoRow;
    public final AppCompatButton channelActionButton;
    public final ImageButton channelCloseButton;
    public final TextView channelTitleText;
    public final AppCompatButton confirmButton;
    public final AppCompatButton cancelButton;
    public final TextView countText;
    public final FrameLayout contentFrame;
    /**
     * This is found by a child lookup under root, like the other views. ViewFinder skips root
     * itself, so this DrawerLayout sits somewhere inside the SafeAreaLayout root rather than being
     * the root.
     */
    public final DrawerLayout drawerLayout;
    public final ImageButton drawerButton;
    public final TextView drawerTitleText;
    public final AppCompatButton drawerActionButton;
    public final ImageView drawerImage;
    public final ImageButton menuButton;
    public final TextView statusText;
    public final TextView subtitleText;
    public final ImageButton globalMediaButton;
    public final TextView globalMediaText;
    public final ImageView globalMediaImage;
    public final ChannelVideoView globalVideoView;
    public final ImageButton globalVideoButton;
    public final TextView globalVideoText;
    public final SibarugaGlobalBackgroundLayout backgroundLayout;
    public final TextView backgroundText;
    public final LinearLayout mediaDeckRow;
    public final MediaDeckPager mediaPager;
    public final ImageButton mediaDeckButton;
    public final LinearLayout mediaDeckPanel;
    public final LinearLayout mediaDeckControls;
    public final FloatingMediaHost floatingHost;
    public final TextView hintText;
    public final FrameLayout overlayFrame;
    public final TextView pttLabelText;
    public final ImageView indicatorIcon;
    public final LinearLayout indicatorRow;
    /**
     * The four indicator views are kept as separate fields with consecutive lookups in inflate. No
     * array or list groups them, so code that treats them as a set must gather them itself.
     */
    public final ImageView firstIndicator;
    public final ImageView secondIndicator;
    public final ImageView thirdIndicator;
    public final ImageView fourthIndicator;
    public final ImageView pttIconImage;
    public final TextView pttStatusText;
    public final FrameLayout pttFrame;
    public final ImageView pttRingImage;
    public final PttButton pttButton;
    public final RecordProgressView recordProgress;
    public final AppCompatButton retryButton;
    public final LinearLayout reactionRow;
    public final ChannelTickerView tickerView;
    public final LinearLayout sidePanel;
    public final ChannelMediaView sideMediaView;
    public final FrameLayout sideFrame;
    public final TextView sideText;
    public final SibarugaStereoMeterView stereoMeter;
    public final ImageView stageImage;
    public final ChannelMediaView stageMediaView;
    public final SibarugaChannelPresenceOverlay presenceOverlay;
    public final SibarugaStageReactionView reactionView;
    public final ImageView stageBackgroundImage;
    public final SibarugaAnimatedGradientTextView stageTitleText;
    public final ChannelVideoView stageVideoView;
    public final SibarugaAudioVisualizerView visualizerView;
    public final TextView timerText;
    public final TextView footerText;
    public final LinearLayout footerRow;
    public final TextView footerHintText;
    /**
     * This field and the ten after it are not constructor parameters. The constructor finds them
     * from root, so whether they are non-null depends on the root it is given, not on the
     * arguments.
     */
    public final ImageView logoImage;
    public final ImageView emojiImage;
    public final TextView nameText;
    public final LinearLayout chatRow;
    public final LinearLayout controlsRow;
    public final LinearLayout toolbarRow;
    public final ProgressBar progressBar;
    public final TextView titleText;
    public final LinearLayout panelContainer;
    public final LinearLayout mainPanel;
    public final ImageButton backButton;

    /**
     * Takes the root plus each view inflate found, in field order, then resolves the remaining
     * eleven views from root. The arguments are stored as given with no null checks, so the
     * guarantee that they are present comes only from inflate. A caller building the binding
     * directly must supply views from the same root, or fields would point into different trees.
     */
    public PttScreenBinding(
        SafeAreaLayout root, SibarugaVoiceAvatarView voiceAvatar, TextView avatarNameText, ProgressBar avatarProgress,
        SibarugaAnimatedGradientTextView avatarGradientText, LinearLayout avatarContainer, ImageButton headerButton,
        ChannelMediaView headerMediaView, LinearLayout headerRow, LinearLayout channelPanel, ChannelMediaView channelMediaView,
        ChannelVideoView channelVideoView, ImageButton channelMediaButton, LinearLayout channelControlsRow, LinearLayout channelInfoRow,
        AppCompatButton channelActionButton, ImageButton channelCloseButton, TextView channelTitleText, AppCompatButton confirmButton,
        AppCompatButton cancelButton, TextView countText, FrameLayout contentFrame, DrawerLayout drawerLayout, ImageButton drawerButton,
        TextView drawerTitleText, AppCompatButton drawerActionButton, ImageView drawerImage, ImageButton menuButton, TextView statusText,
        TextView subtitleText, ImageButton globalMediaButton, TextView globalMediaText, ImageView globalMediaImage,
        ChannelVideoView globalVideoView, ImageButton globalVideoButton, TextView globalVideoText,
        SibarugaGlobalBackgroundLayout backgroundLayout, TextView backgroundText, LinearLayout mediaDeckRow, MediaDeckPager mediaPager,
        ImageButton mediaDeckButton, LinearLayout mediaDeckPanel, LinearLayout mediaDeckControls, FloatingMediaHost floatingHost,
        TextView hintText, FrameLayout overlayFrame, TextView pttLabelText, ImageView indicatorIcon, LinearLayout indicatorRow,
        ImageView firstIndicator, ImageView secondIndicator, ImageView thirdIndicator, ImageView fourthIndicator, ImageView pttIconImage,
        TextView pttStatusText, FrameLayout pttFrame, ImageView pttRingImage, PttButton pttButton, RecordProgressView recordProgress,
        AppCompatButton retryButton, LinearLayout reactionRow, ChannelTickerView tickerView, LinearLayout sidePanel,
        ChannelMediaView sideMediaView, FrameLayout sideFrame, TextView sideText, SibarugaStereoMeterView stereoMeter,
        ImageView stageImage, ChannelMediaView stageMediaView, SibarugaChannelPresenceOverlay presenceOverlay,
        SibarugaStageReactionView reactionView, ImageView stageBackgroundImage, SibarugaAnimatedGradientTextView stageTitleText,
        ChannelVideoView stageVideoView, SibarugaAudioVisualizerView visualizerView, TextView timerText, TextView footerText,
        LinearLayout footerRow, TextView footerHintText
    ) {
        // These are plain assignments in parameter order. Many neighbouring parameters share a
        // type, so a reordering here, in the parameter list or at inflate's call would still
        // compile but bind the wrong view to a field; all three orders must stay aligned.
        this.root = root;
        this.voiceAvatar = voiceAvatar;
        this.avatarNameText = avatarNameText;
        this.avatarProgress = avatarProgress;
        this.avatarGradientText = avatarGradientText;
        this.avatarContainer = avatarContainer;
        this.headerButton = headerButton;
        this.headerMediaView = headerMediaView;
        this.headerRow = headerRow;
        this.channelPanel = channelPanel;
        this.channelMediaView = channelMediaView;
        this.channelVideoView = channelVideoView;
        this.channelMediaButton = channelMediaButton;
        this.channelControlsRow = channelControlsRow;
        this.channelInfoRow = channelInfoRow;
        this.channelActionButton = channelActionButton;
        this.channelCloseButton = channelCloseButton;
        this.channelTitleText = channelTitleText;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.countText = countText;
        this.contentFrame = contentFrame;
        this.drawerLayout = drawerLayout;
        this.drawerButton = drawerButton;
        this.drawerTitleText = drawerTitleText;
        this.drawerActionButton = drawerActionButton;
        this.drawerImage = drawerImage;
        this.menuButton = menuButton;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.globalMediaButton = globalMediaButton;
        this.globalMediaText = globalMediaText;
        this.globalMediaImage = globalMediaImage;
        this.globalVideoView = globalVideoView;
        this.globalVideoButton = globalVideoButton;
        this.globalVideoText = globalVideoText;
        this.backgroundLayout = backgroundLayout;
        this.backgroundText = backgroundText;
        this.mediaDeckRow = mediaDeckRow;
        this.mediaPager = mediaPager;
        this.mediaDeckButton = mediaDeckButton;
        this.mediaDeckPanel = mediaDeckPanel;
        this.mediaDeckControls = mediaDeckControls;
        this.floatingHost = floatingHost;
        this.hintText = hintText;
        this.overlayFrame = overlayFrame;
        this.pttLabelText = pttLabelText;
        this.indicatorIcon = indicatorIcon;
        this.indicatorRow = indicatorRow;
        this.firstIndicator = firstIndicator;
        this.secondIndicator = secondIndicator;
        this.thirdIndicator = thirdIndicator;
        this.fourthIndicator = fourthIndicator;
        this.pttIconImage = pttIconImage;
        this.pttStatusText = pttStatusText;
        this.pttFrame = pttFrame;
        this.pttRingImage = pttRingImage;
        this.pttButton = pttButton;
        this.recordProgress = recordProgress;
        this.retryButton = retryButton;
        this.reactionRow = reactionRow;
        this.tickerView = tickerView;
        this.sidePanel = sidePanel;
        this.sideMediaView = sideMediaView;
        this.sideFrame = sideFrame;
        this.sideText = sideText;
        this.stereoMeter = stereoMeter;
        this.stageImage = stageImage;
        this.stageMediaView = stageMediaView;
        this.presenceOverlay = presenceOverlay;
        this.reactionView = reactionView;
        this.stageBackgroundImage = stageBackgroundImage;
        this.stageTitleText = stageTitleText;
        this.stageVideoView = stageVideoView;
        this.visualizerView = visualizerView;
        this.timerText = timerText;
        this.footerText = footerText;
        this.footerRow = footerRow;
        this.footerHintText = footerHintText;
        // These views are looked up from root here; inflate has already checked that each exists.
        this.logoImage = (ImageView) ViewFinder.findChildViewById(root, R.id.logoImage);
        this.emojiImage = (ImageView) ViewFinder.findChildViewById(root, R.id.emojiImage);
        this.nameText = (TextView) ViewFinder.findChildViewById(root, R.id.nameText);
        this.chatRow = (LinearLayout) ViewFinder.findChildViewById(root, R.id.chatRow);
        this.controlsRow = (LinearLayout) ViewFinder.findChildViewById(root, R.id.controlsRow);
        this.toolbarRow = (LinearLayout) ViewFinder.findChildViewById(root, R.id.toolbarRow);
        this.progressBar = (ProgressBar) ViewFinder.findChildViewById(root, R.id.progressBar);
        this.titleText = (TextView) ViewFinder.findChildViewById(root, R.id.titleText);
        this.panelContainer = (LinearLayout) ViewFinder.findChildViewById(root, R.id.panelContainer);
        this.mainPanel = (LinearLayout) ViewFinder.findChildViewById(root, R.id.mainPanel);
        this.backButton = (ImageButton) ViewFinder.findChildViewById(root, R.id.backButton);
    }

    /**
     * Builds a binding from a freshly inflated layout. The returned root is not attached to any
     * parent, so the caller must add it to a window or container to show it. For example, if the
     * tickerView lookup returns null, id holds that view's id at the break, the exception message
     * names that resource, and no binding is created.
     */
    public static PttScreenBinding inflate(LayoutInflater inflater) {
        // The parent is null and attachToRoot is false. The root element's XML layout parameters
        // are therefore not resolved against any container, and the tree stays detached until the
        // caller adds it somewhere.
        View rootView = inflater.inflate(2131558428, null, false);
        // Each lookup records its id first, so a missing view is reported by its resource name.
        int id = 2131361858;
        // This is a labeled block. Each failed null check breaks out to the throw after it, while
        // full success returns from inside. Control therefore reaches the throw only through a
        // break.
        missingId: {
            // Each lookup casts its result to the field's declared type. A null result casts
            // cleanly and the next line's check handles it. A present view of the wrong class
            // instead throws ClassCastException, not the missing-view error.
            SibarugaVoiceAvatarView voiceAvatar = (SibarugaVoiceAvatarView) ViewFinder.findChildViewById(rootView, 2131361858);
            // Stops at the first missing view and never looks up the ones after it, so each call
            // reports only one missing id even if several are absent.
            if (voiceAvatar == null) break missingId;
            id = 2131361859;
            TextView avatarNameText = (TextView) ViewFinder.findChildViewById(rootView, 2131361859);
            if (avatarNameText == null) break missingId;
            id = 2131361860;
            ProgressBar avatarProgress = (ProgressBar) ViewFinder.findChildViewById(rootView, 2131361860);
            if (avatarProgress == null) break missingId;
            id = 2131361861;
            SibarugaAnimatedGradientTextView avatarGradientText = (SibarugaAnimatedGradientTextView) ViewFinder.findChildViewById(rootView, 2131361861);
            if (avatarGradientText == null) break missingId;
            id = 2131361862;
            LinearLayout avatarContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131361862);
            if (avatarContainer == null) break missingId;
            // Through footerHintText the ids are probed in rising numeric order. When several of
            // those views are missing, the one with the smallest id is the one reported.
            id = 2131361877;
            ImageButton headerButton = (ImageButton) ViewFinder.findChildViewById(rootView, 2131361877);
            if (headerButton == null) break missingId;
            id = 2131361882;
            ChannelMediaView headerMediaView = (ChannelMediaView) ViewFinder.findChildViewById(rootView, 2131361882);
            if (headerMediaView == null) break missingId;
            id = 2131361889;
            LinearLayout headerRow = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131361889);
            if (headerRow == null) break missingId;
            id = 2131361900;
            LinearLayout channelPanel = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131361900);
            if (channelPanel == null) break missingId;
            id = 2131361901;
            ChannelMediaView channelMediaView = (ChannelMediaView) ViewFinder.findChildViewById(rootView, 2131361901);
            if (channelMediaView == null) break missingId;
            id = 2131361902;
            ChannelVideoView channelVideoView = (ChannelVideoView) ViewFinder.findChildViewById(rootView, 2131361902);
            if (channelVideoView == null) break missingId;
            id = 2131361903;
            ImageButton channelMediaButton = (ImageButton) ViewFinder.findChildViewById(rootView, 2131361903);
            if (channelMediaButton == null) break missingId;
            id = 2131361904;
            LinearLayout channelControlsRow = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131361904);
            if (channelControlsRow == null) break missingId;
            id = 2131361905;
            LinearLayout channelInfoRow = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131361905);
            if (channelInfoRow == null) break missingId;
            id = 2131361906;
            AppCompatButton channelActionButton = (AppCompatButton) ViewFinder.findChildViewById(rootView, 2131361906);
            if (channelActionButton == null) break missingId;
            id = 2131361907;
            ImageButton channelCloseButton = (ImageButton) ViewFinder.findChildViewById(rootView, 2131361907);
            if (channelCloseButton == null) break missingId;
            id = 2131361908;
            TextView channelTitleText = (TextView) ViewFinder.findChildViewById(rootView, 2131361908);
            if (channelTitleText == null) break missingId;
            id = 2131361917;
            AppCompatButton confirmButton = (AppCompatButton) ViewFinder.findChildViewById(rootView, 2131361917);
            if (confirmButton == null) break missingId;
            id = 2131361918;
            AppCompatButton cancelButton = (AppCompatButton) ViewFinder.findChildViewById(rootView, 2131361918);
            if (cancelButton == null) break missingId;
            id = 2131361922;
            TextView countText = (TextView) ViewFinder.findChildViewById(rootView, 2131361922);
            if (countText == null) break missingId;
            id = 2131361926;
            FrameLayout contentFrame = (FrameLayout) ViewFinder.findChildViewById(rootView, 2131361926);
            if (contentFrame == null) break missingId;
            id = 2131361961;
            DrawerLayout drawerLayout = (DrawerLayout) ViewFinder.findChildViewById(rootView, 2131361961);
            if (drawerLayout == null) break missingId;
            id = 2131361967;
            ImageButton drawerButton = (ImageButton) ViewFinder.findChildViewById(rootView, 2131361967);
            if (drawerButton == null) break missingId;
            id = 2131361976;
            TextView drawerTitleText = (TextView) ViewFinder.findChildViewById(rootView, 2131361976);
            if (drawerTitleText == null) break missingId;
            id = 2131361979;
            AppCompatButton drawerActionButton = (AppCompatButton) ViewFinder.findChildViewById(rootView, 2131361979);
            if (drawerActionButton == null) break missingId;
            id = 2131361983;
            ImageView drawerImage = (ImageView) ViewFinder.findChildViewById(rootView, 2131361983);
            if (drawerImage == null) break missingId;
            id = 2131362005;
            ImageButton menuButton = (ImageButton) ViewFinder.findChildViewById(rootView, 2131362005);
            if (menuButton == null) break missingId;
            id = 2131362011;
            TextView statusText = (TextView) ViewFinder.findChildViewById(rootView, 2131362011);
            if (statusText == null) break missingId;
            id = 2131362012;
            TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, 2131362012);
            if (subtitleText == null) break missingId;
            id = 2131362017;
            ImageButton globalMediaButton = (ImageButton) ViewFinder.findChildViewById(rootView, 2131362017);
            if (globalMediaButton == null) break missingId;
            id = 2131362018;
            TextView globalMediaText = (TextView) ViewFinder.findChildViewById(rootView, 2131362018);
            if (globalMediaText == null) break missingId;
            id = 2131362020;
            ImageView globalMediaImage = (ImageView) ViewFinder.findChildViewById(rootView, 2131362020);
            if (globalMediaImage == null) break missingId;
            id = 2131362021;
            ChannelVideoView globalVideoView = (ChannelVideoView) ViewFinder.findChildViewById(rootView, 2131362021);
            if (globalVideoView == null) break missingId;
            id = 2131362022;
            ImageButton globalVideoButton = (ImageButton) ViewFinder.findChildViewById(rootView, 2131362022);
            if (globalVideoButton == null) break missingId;
            id = 2131362023;
            TextView globalVideoText = (TextView) ViewFinder.findChildViewById(rootView, 2131362023);
            if (globalVideoText == null) break missingId;
            id = 2131362024;
            SibarugaGlobalBackgroundLayout backgroundLayout = (SibarugaGlobalBackgroundLayout) ViewFinder.findChildViewById(rootView, 2131362024);
            if (backgroundLayout == null) break missingId;
            id = 2131362025;
            TextView backgroundText = (TextView) ViewFinder.findChildViewById(rootView, 2131362025);
            if (backgroundText == null) break missingId;
            id = 2131362078;
            LinearLayout mediaDeckRow = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131362078);
            if (mediaDeckRow == null) break missingId;
            id = 2131362079;
            MediaDeckPager mediaPager = (MediaDeckPager) ViewFinder.findChildViewById(rootView, 2131362079);
            if (mediaPager == null) break missingId;
            id = 2131362080;
            ImageButton mediaDeckButton = (ImageButton) ViewFinder.findChildViewById(rootView, 2131362080);
            if (mediaDeckButton == null) break missingId;
            id = 2131362081;
            LinearLayout mediaDeckPanel = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131362081);
            if (mediaDeckPanel == null) break missingId;
            id = 2131362082;
            LinearLayout mediaDeckControls = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131362082);
            if (mediaDeckControls == null) break missingId;
            id = 2131362086;
            FloatingMediaHost floatingHost = (FloatingMediaHost) ViewFinder.findChildViewById(rootView, 2131362086);
            if (floatingHost == null) break missingId;
            id = 2131362150;
            TextView hintText = (TextView) ViewFinder.findChildViewById(rootView, 2131362150);
            if (hintText == null) break missingId;
            id = 2131362152;
            FrameLayout overlayFrame = (FrameLayout) ViewFinder.findChildViewById(rootView, 2131362152);
            if (overlayFrame == null) break missingId;
            id = 2131362164;
            TextView pttLabelText = (TextView) ViewFinder.findChildViewById(rootView, 2131362164);
            if (pttLabelText == null) break missingId;
            id = 2131362165;
            ImageView indicatorIcon = (ImageView) ViewFinder.findChildViewById(rootView, 2131362165);
            if (indicatorIcon == null) break missingId;
            id = 2131362166;
            LinearLayout indicatorRow = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131362166);
            if (indicatorRow == null) break missingId;
            id = 2131362167;
            ImageView firstIndicator = (ImageView) ViewFinder.findChildViewById(rootView, 2131362167);
            if (firstIndicator == null) break missingId;
            id = 2131362168;
            ImageView secondIndicator = (ImageView) ViewFinder.findChildViewById(rootView, 2131362168);
            if (secondIndicator == null) break missingId;
            id = 2131362169;
            ImageView thirdIndicator = (ImageView) ViewFinder.findChildViewById(rootView, 2131362169);
            if (thirdIndicator == null) break missingId;
            id = 2131362170;
            ImageView fourthIndicator = (ImageView) ViewFinder.findChildViewById(rootView, 2131362170);
            if (fourthIndicator == null) break missingId;
            id = 2131362173;
            ImageView pttIconImage = (ImageView) ViewFinder.findChildViewById(rootView, 2131362173);
            if (pttIconImage == null) break missingId;
            id = 2131362175;
            TextView pttStatusText = (TextView) ViewFinder.findChildViewById(rootView, 2131362175);
            if (pttStatusText == null) break missingId;
            id = 2131362176;
            FrameLayout pttFrame = (FrameLayout) ViewFinder.findChildViewById(rootView, 2131362176);
            if (pttFrame == null) break missingId;
            id = 2131362177;
            ImageView pttRingImage = (ImageView) ViewFinder.findChildViewById(rootView, 2131362177);
            if (pttRingImage == null) break missingId;
            id = 2131362180;
            PttButton pttButton = (PttButton) ViewFinder.findChildViewById(rootView, 2131362180);
            if (pttButton == null) break missingId;
            id = 2131362183;
            RecordProgressView recordProgress = (RecordProgressView) ViewFinder.findChildViewById(rootView, 2131362183);
            if (recordProgress == null) break missingId;
            id = 2131362186;
            AppCompatButton retryButton = (AppCompatButton) ViewFinder.findChildViewById(rootView, 2131362186);
            if (retryButton == null) break missingId;
            id = 2131362192;
            LinearLayout reactionRow = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131362192);
            if (reactionRow == null) break missingId;
            id = 2131362193;
            // The layout must contain this view for inflate to succeed. Its reference is only
            // checked for null and is not passed to the constructor.
            if ((FrameLayout) ViewFinder.findChildViewById(rootView, 2131362193) == null) break missingId;
            id = 2131362194;
            // The same presence-only rule applies here. The found view is cast to
            // VipOverflowScrollView before the check, so a view of another class under this id
            // makes inflate throw ClassCastException.
            if ((VipOverflowScrollView) ViewFinder.findChildViewById(rootView, 2131362194) == null) break missingId;
            id = 2131362197;
            ChannelTickerView tickerView = (ChannelTickerView) ViewFinder.findChildViewById(rootView, 2131362197);
            if (tickerView == null) break missingId;
            // The root is cast here rather than at the start. A layout whose top element is not a
            // SafeAreaLayout still runs every earlier lookup first, so a missing earlier view is
            // reported before the ClassCastException could occur.
            SafeAreaLayout root = (SafeAreaLayout) rootView;
            id = 2131362222;
            LinearLayout sidePanel = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131362222);
            if (sidePanel == null) break missingId;
            id = 2131362223;
            ChannelMediaView sideMediaView = (ChannelMediaView) ViewFinder.findChildViewById(rootView, 2131362223);
            if (sideMediaView == null) break missingId;
            id = 2131362224;
            FrameLayout sideFrame = (FrameLayout) ViewFinder.findChildViewById(rootView, 2131362224);
            if (sideFrame == null) break missingId;
            id = 2131362225;
            TextView sideText = (TextView) ViewFinder.findChildViewById(rootView, 2131362225);
            if (sideText == null) break missingId;
            id = 2131362247;
            SibarugaStereoMeterView stereoMeter = (SibarugaStereoMeterView) ViewFinder.findChildViewById(rootView, 2131362247);
            if (stereoMeter == null) break missingId;
            id = 2131362248;
            ImageView stageImage = (ImageView) ViewFinder.findChildViewById(rootView, 2131362248);
            if (stageImage == null) break missingId;
            id = 2131362249;
            ChannelMediaView stageMediaView = (ChannelMediaView) ViewFinder.findChildViewById(rootView, 2131362249);
            if (stageMediaView == null) break missingId;
            id = 2131362250;
            SibarugaChannelPresenceOverlay presenceOverlay = (SibarugaChannelPresenceOverlay) ViewFinder.findChildViewById(rootView, 2131362250);
            if (presenceOverlay == null) break missingId;
            id = 2131362251;
            SibarugaStageReactionView reactionView = (SibarugaStageReactionView) ViewFinder.findChildViewById(rootView, 2131362251);
            if (reactionView == null) break missingId;
            id = 2131362252;
            ImageView stageBackgroundImage = (ImageView) ViewFinder.findChildViewById(rootView, 2131362252);
            if (stageBackgroundImage == null) break missingId;
            id = 2131362253;
            SibarugaAnimatedGradientTextView stageTitleText = (SibarugaAnimatedGradientTextView) ViewFinder.findChildViewById(rootView, 2131362253);
            if (stageTitleText == null) break missingId;
            id = 2131362254;
            ChannelVideoView stageVideoView = (ChannelVideoView) ViewFinder.findChildViewById(rootView, 2131362254);
            if (stageVideoView == null) break missingId;
            id = 2131362255;
            SibarugaAudioVisualizerView visualizerView = (SibarugaAudioVisualizerView) ViewFinder.findChildViewById(rootView, 2131362255);
            if (visualizerView == null) break missingId;
            id = 2131362263;
            TextView timerText = (TextView) ViewFinder.findChildViewById(rootView, 2131362263);
            if (timerText == null) break missingId;
            id = 2131362325;
            TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, 2131362325);
            if (footerText == null) break missingId;
            id = 2131362326;
            LinearLayout footerRow = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131362326);
            if (footerRow == null) break missingId;
            id = 2131362327;
            TextView footerHintText = (TextView) ViewFinder.findChildViewById(rootView, 2131362327);
            if (footerHintText == null) break missingId;
            id = 2131362336;
            // From here the ids come from R.id constants, and these views are only checked for
            // presence. The constructor looks them up again from the same root, and this check is
            // what lets it assume they exist.
            id = R.id.logoImage;
            if (ViewFinder.findChildViewById(rootView, R.id.logoImage) == null) break missingId;
            id = R.id.emojiImage;
            if (ViewFinder.findChildViewById(rootView, R.id.emojiImage) == null) break missingId;
            id = R.id.nameText;
            if (ViewFinder.findChildViewById(rootView, R.id.nameText) == null) break missingId;
            id = R.id.chatRow;
            if (ViewFinder.findChildViewById(rootView, R.id.chatRow) == null) break missingId;
            id = R.id.controlsRow;
            if (ViewFinder.findChildViewById(rootView, R.id.controlsRow) == null) break missingId;
            id = R.id.toolbarRow;
            if (ViewFinder.findChildViewById(rootView, R.id.toolbarRow) == null) break missingId;
            id = R.id.progressBar;
            if (ViewFinder.findChildViewById(rootView, R.id.progressBar) == null) break missingId;
            id = R.id.titleText;
            if (ViewFinder.findChildViewById(rootView, R.id.titleText) == null) break missingId;
            id = R.id.panelContainer;
            if (ViewFinder.findChildViewById(rootView, R.id.panelContainer) == null) break missingId;
            id = R.id.mainPanel;
            if (ViewFinder.findChildViewById(rootView, R.id.mainPanel) == null) break missingId;
            id = R.id.backButton;
            if (ViewFinder.findChildViewById(rootView, R.id.backButton) == null) break missingId;
            id = R.id.footerBadgeImage;
            if ((ImageView) ViewFinder.findChildViewById(rootView, 2131362336) == null) break missingId;
            // Reached only when every check above passed, so each argument here is non-null. The
            // constructor then repeats the R.id lookups done just above to fill its remaining
            // eleven fields.
            return new PttScreenBinding(
                root, voiceAvatar, avatarNameText, avatarProgress, avatarGradientText, avatarContainer, headerButton,
                headerMediaView, headerRow, channelPanel, channelMediaView, channelVideoView, channelMediaButton,
                channelControlsRow, channelInfoRow, channelActionButton, channelCloseButton, channelTitleText, confirmButton,
                cancelButton, countText, contentFrame, drawerLayout, drawerButton, drawerTitleText, drawerActionButton,
                drawerImage, menuButton, statusText, subtitleText, globalMediaButton, globalMediaText, globalMediaImage,
                globalVideoView, globalVideoButton, globalVideoText, backgroundLayout, backgroundText, mediaDeckRow,
                mediaPager, mediaDeckButton, mediaDeckPanel, mediaDeckControls, floatingHost, hintText, overlayFrame,
                pttLabelText, indicatorIcon, indicatorRow, firstIndicator, secondIndicator, thirdIndicator, fourthIndicator,
                pttIconImage, pttStatusText, pttFrame, pttRingImage, pttButton, recordProgress, retryButton, reactionRow,
                tickerView, sidePanel, sideMediaView, sideFrame, sideText, stereoMeter, stageImage, stageMediaView,
                presenceOverlay, reactionView, stageBackgroundImage, stageTitleText, stageVideoView, visualizerView,
                timerText, footerText, footerRow, footerHintText
            );
        }
        // Reached only through a break, with id holding the first missing view's id.
        // getResourceName turns it into a package:type/entry string. It would itself throw
        // Resources.NotFoundException if id were not a known resource.
        String resourceName = rootView.getResources().getResourceName(id);
        // The missing view surfaces as a NullPointerException at inflate time, not later when a
        // null field is used. The message is the fixed prefix followed by the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the same root that inflate cast, or that a direct caller passed in. Every view found
     * by inflate lies beneath this root.
     */
    public final SafeAreaLayout getRoot() {
        return root;
    }

    /** The binding's lookups go to androidx.viewbinding.ViewBindings.findChildViewById. */
    private static final class ViewFinder {
        /**
         * Returns the first view matching id among the children of rootView and their subtrees,
         * skipping rootView itself. It returns null when rootView is not a ViewGroup or nothing
         * matches. Callers cast the result, which is why the return type is plain View.
         */
        static View findChildViewById(View rootView, int id) {
            // Every lookup in this class passes through this single call, so all of them follow
            // the same search and null rules.
            return ViewBindings.findChildViewById(rootView, id);
        }
    }
}
