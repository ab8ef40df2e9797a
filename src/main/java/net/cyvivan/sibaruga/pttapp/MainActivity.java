package net.cyvivan.sibaruga.pttapp;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.play.core.appupdate.AppUpdateOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import app.ptt.*;
import app.ptt.binding.PttScreenBinding;
import app.receiver.PttStateReceiver;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.ChannelKt;
import ptt.Channel;
import util.ToastUtil;

/**
 * The main screen: the channel deck with the PTT button, the drawers, the chat overlay and every
 * dialog of the app. Most of the work lives in helper classes that hold this activity (a former
 * lambda's case in a dispatch class, a Kotlin extension function, or a helper taking the activity);
 * the members here keep the shared state and start those bodies.
 */
public class MainActivity extends AppCompatActivity {

    public static final String ACTION_OPEN_MESSAGES = "net.cyvivan.sibaruga.pttapp.OPEN_MESSAGES";
    private static final String TAG = "SibarugaMain";
    // ---------------------------------------------------------------------------------------
    // K - class-init markers (only read into unused locals by the callers)
    // ---------------------------------------------------------------------------------------
    public static int dVersion;
    public static int STATIC_INIT_MARKER;
    public static int DEFAULT_FLAG;
    public static int STATE_FLAGS;
    /** Generation of the pending online-list load (RetryWhileVisible). */
    public int pendingListVersion;

    // ---------------------------------------------------------------------------------------
    // S - session, sign-in, account and profile
    // ---------------------------------------------------------------------------------------
    /** Current auth token; null while signed out. Results captured under another token are dropped. */
    public String accessToken;
    /** Own profile, null while signed out. */
    public ChannelOccupant currentUser;
    /** Where a picked avatar goes: "profile", "registration", "onboarding" or "admin:<id>". */
    public String avatarDestination = "profile";
    public SignInState lState = new SignInState();
    public String authToken;
    public byte[] audioBuffer;
    public byte[] registrationAvatarBytes;
    public String activeSessionKey;
    public boolean sessionReady;
    public String accountId;
    public JSONObject onboardingDraft = new JSONObject();
    public JSONObject profileJson;
    /** The session start's name for the signed-in user's profile: it is currentUser. */
    public ChannelOccupant getProfile() {
        return currentUser;
    }

    public void setProfile(ChannelOccupant profile) {
        currentUser = profile;
        // The signed-in account (id and roles) that the account providers read.
        session = profile == null ? null : new UserSession(profile.id, profile.roles);
    }
    public String returnScreen;
    public UserSession session;
    public String currentChatUserId;
    public AlertDialog displacedDialog;
    public int sessionEpoch;
    /** The sign-in callbacks' name for the sign-in state: it is lState. */
    public SignInState signInState = lState;
    public int signInGeneration;
    public View avatarView;
    public JSONObject registrationDraft = new JSONObject();
    public Uri avatarUri;
    public String pendingAvatarTarget;
    public CallSession callSession = new CallSession();
    public boolean sessionDisplaced;
    public Object keyPair;
    public String currentSessionId;

    // ---------------------------------------------------------------------------------------
    // C - connection state, service control
    // ---------------------------------------------------------------------------------------
    /** Last service state; replaced by PttStateReceiver and MainServiceConnection. */
    public RoomState connectionState = new RoomState("DISCONNECTED", 16382);
    /** Slug of the channel the service is connected to. */
    public String activeChannel;
    /** Slug of the channel being shown/joined (read by PttStateReceiver and SessionRestoreTask). */
    public String currentChannelSlug;
    public boolean monitoring;
    public String currentTag;
    public long lastPingAt;
    public int callState;
    public CompletableDeferred<Unit> monitorSyncJob;
    public boolean inCall;
    public boolean isRunning;
    public boolean batteryOk;
    public long connectStartTime;
    /** Service binding status holder (connected, value). */
    public StatusRecord apiClient = new StatusRecord();
    public int retryCount3;
    public Object pttSession;
    public Job messageJob;
    public boolean hasPendingUpdate;
    public long elapsedMillis;
    public String activeSpeakerKey;
    /** Incremented on every service connect/disconnect; StateBroadcastHandler drops older replies. */
    public long callbackId;
    public boolean isOnline;
    public Set<String> currentSpeakerKeys = new LinkedHashSet<>();
    public Job chatJob;
    public Long lastReconnectAt;
    public String lastRoomMode = "";
    public Messenger serviceMessenger;
    /** The manual restart's job (MenuActionTask 24): the same field as backgroundJob2, which RestartCheck and PttStateReceiver read. */
    public Job getReconnectJob() {
        return backgroundJob2;
    }

    public void setReconnectJob(Job job) {
        backgroundJob2 = job;
    }
    public Channel switchTarget;
    public Channel monitorTarget;
    public String callRoomId;
    public boolean connecting;
    public boolean isFlagged;
    public String pendingSwitchSlug;
    public Job listState;
    public Map<String, Integer> userStates = MapsKt.emptyMap();
    /** Config sync state; ChannelStateSync writes it, the polling loop reads it through configSyncState. */
    public RetryState jState = new RetryState();
    public boolean isServiceBound;
    public boolean monitorPending;
    public boolean reconnectSameMode;
    public String activeConnectRequest;
    public boolean requestedMonitorMode;
    public boolean isNotificationsEnabled;
    public boolean manualReconnect;
    public Channel switchSource;
    public boolean switchAnnounced;
    public List<ChannelOccupant> occupantsSnapshot = CollectionsKt.emptyList();
    public boolean monitorPaused;
    public Job runningJob;
    public AlertDialog musicState;
    public ConfigSyncState configSyncState = new ConfigSyncState(jState);
    public String retryCount;
    public boolean connectionStateLoaded;
    /** The PttStateReceiver(3, this) registered in onCreate; also fed direct snapshots. */
    public PttStateReceiver bindingHelper;
    /** While true every state broadcast is ignored. */
    public boolean inFront;
    public PingRecorder lCodec = new PingRecorder();
    /** Client of SibarugaSpeechService (TTS). */
    public MessengerClient channelStore;
    public Lazy<RtcService> rtcLazy;
    public int keyCount;
    public long connectTime;

    // ---------------------------------------------------------------------------------------
    // H - channel list, selection, private rooms
    // ---------------------------------------------------------------------------------------
    /** All channels; replaced through updateChannels(). */
    public ArrayList<Channel> channelList = new ArrayList<>();
    public Channel currentChannel;
    /** Occupants of the active channel. */
    public List<ChannelOccupant> activeLabels = new ArrayList<>();
    public boolean channelsLoaded;
    public String searchQuery = "";
    public boolean isChannelActive;
    public String currentTitle;
    public boolean isHidden;
    public Object currentChannel2;
    public Set<Animator> expandedChannelIds = new LinkedHashSet<>();
    public String channelName;
    public String currentGroupId;
    public View channelListLayout;
    public String channelName2;
    public String lastChannelName;
    public boolean filterVisible;
    public LinkedHashSet<Long> expandedChannels = new LinkedHashSet<>();
    public boolean channelActive;
    /**
     * The session a loaded dialog belongs to (EventModeLoader drops a result loaded under another
     * one): the access token, as Gallery's currentChannelId reads it.
     */
    public String getCurrentChannelId() {
        return accessToken;
    }
    public Set<String> expandedIds = new LinkedHashSet<>();
    public String lastAccessChannel;
    public LocationSettings channelActions;
    /** Optional device-location sharing of the signed-in account (Pengaturan → Lokasi perangkat). */
    public LocationPermissionManager locationPermissions;
    public Channel selectedChannel;
    public String channelKey;
    public String filterQuery = "";
    public int activeChannelIndex;
    public String activeSlug;
    public kotlinx.coroutines.channels.Channel<Unit> channelRefresh = ChannelKt.Channel(-1, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
    public Lazy<Object> channelRepository;
    public AlertDialog inviteDialog;
    public List<Channel> channels = channelList;
    public long lastGroupId;
    public String channelNotice = "";
    /**
     * The request id of the mode handover being waited for: HandoverConnectJob sets it under this
     * name, PttStateReceiver matches the service's handoverReady against cachedTitle. One value.
     */
    public String getCurrentChannel2Label() {
        return cachedTitle;
    }

    public void setCurrentChannel2Label(String requestId) {
        cachedTitle = requestId;
    }
    public Job lastChannelId3;
    public List<Channel> channelList2;
    public boolean isExpanded;
    public ChannelAdapterSet adapterSet = new ChannelAdapterSet(this);
    public String selectedChannelSlug;
    public PrivateRealtimeClient privateRealtimeClient;
    public LinkedHashMap<String, Object> channelCache = new LinkedHashMap<>();
    public Object selectedChannelId;
    public Object lastChannelId;

    // ---------------------------------------------------------------------------------------
    // A - audio, PTT
    // ---------------------------------------------------------------------------------------
    /** PTT locked (pref "ptt_locked"). */
    public boolean isPaused;
    public AudioRouter audioRouter = new AudioRouter();
    /** Cue player (Kotlin name uiCues). */
    public SoundCuePlayer uiCues;
    public boolean audioEnabled;

    // ---------------------------------------------------------------------------------------
    // M - chat, messages, broadcasts
    // ---------------------------------------------------------------------------------------
    /** Tab shown in the overlay: "broadcast", "private-list", "private:<id>", "channel:<slug>". */
    public String currentTab;
    public String lastMessage;
    public String lastMessage2 = "";
    public String lastNotice;
    public String currentTopic = "";
    public SelectedChatMessage activeSheet;
    public EditText messageInput;
    /** Reply target per tab key. */
    public HashMap<String, Object> bCache = new HashMap<>();
    public String lastStatusText;
    public Long lastTimestamp;
    public ChatClient chatClient = new ChatClient(this);
    public String pendingText = "";
    public ArrayDeque<Object> nQueue = new ArrayDeque<>();
    public Set<String> ignoredIds = new LinkedHashSet<>();
    public Boolean autoBroadcastFlag;
    public Object pendingPayload;
    public HashMap<String, View> aCache = new HashMap<>();
    public boolean isChatVisible;
    public int unreadTotal;
    public int newTotal;
    public String draftMessage;
    /** The reply cache under the name the quote action (MenuActionTask 2) writes to. */
    public HashMap<String, Object> draftCache = bCache;
    public Object chatAdapter;
    public int chatRowVisibility;

    // ---------------------------------------------------------------------------------------
    // P - presentation, backgrounds, media deck
    // ---------------------------------------------------------------------------------------
    public PlaybackController2 playerController;
    /** The global presentation; its defaults until the session loads it (the polling loop reads it). */
    public GlobalPresentation audioState = new GlobalPresentation(null, null, null, null, null, null, false, 0, null, null, null, 2047);
    public Job backgroundJob2;
    /** Image loader (Kotlin name images). */
    public PresentationImageLoader imageLoader;
    public Job backgroundJob;
    public int backgroundLoadCounter;
    public boolean autoRecord;
    public AccountRepository globalBackground;
    public AccountRepository backgroundDraft;
    public ChannelMediaCache channelMedia;
    public String backgroundUrl;
    public ImageView overlayImage;
    public Dialog imageHolder;
    public SignalBus signalBus;
    public Object globalOverlay;
    public Job backgroundLoadJob;
    public boolean imagePickerPending;
    public int overlayAnimationId;
    public Animator overlayAnimator;
    public boolean overlayHidden;
    public ChannelVideoCache videoCache;
    public LinkedHashMap<String, Object> visualizerViews = new LinkedHashMap<>();

    // ---------------------------------------------------------------------------------------
    // X - polls, feedback, VIP, reactions, likes, presence
    // ---------------------------------------------------------------------------------------
    public long frameCount;
    public long lastUpdateTime2;
    /**
     * The open music compressor panel (PageActionHandler 0), which AudioConfigFetcher refreshes
     * after an automatic change; cleared on its dismiss.
     */
    public AudioPipeline presenceTracker;
    public JSONArray kArray = new JSONArray();
    public HashMap<String, View> avatarViews = new HashMap<>();
    public int feedbackGeneration;
    public TagRenderer flagRenderer = new TagRenderer();
    public Set<String> gSet = new LinkedHashSet<>();
    public String suggestionToken;
    public boolean suggestionsEnabled;
    public kotlinx.coroutines.channels.Channel<Unit> likesRefresh = ChannelKt.Channel(-1, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
    public StatusResolver statusResolver = new StatusResolver();
    public Lazy<ExchangeManager> exchangeManager;

    // ChannelStateSync writes the suggestion state as idToken / isHeld; the suggestion form
    // (ActivityActionTask 3) reads it as suggestionToken / suggestionsEnabled.
    public String getIdToken() {
        return suggestionToken;
    }

    public void setIdToken(String token) {
        suggestionToken = token;
    }

    public boolean isHeld() {
        return suggestionsEnabled;
    }

    public void setHeld(boolean enabled) {
        suggestionsEnabled = enabled;
    }
    public Set<String> activeKeys = new LinkedHashSet<>();
    public ActivityResultLauncher<String> pollRunnable;
    public Lazy<GradeExchangeController> exchangeControllerLazy;
    public kotlinx.coroutines.channels.Channel<Unit> eventChannel = ChannelKt.Channel(-1, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
    public PollState pollState = new PollState();

    // ---------------------------------------------------------------------------------------
    // D - moderation
    // ---------------------------------------------------------------------------------------
    /** Blocked user ids, persisted as pref "blocked_user_ids". */
    public Set<String> blockedUserIds = new LinkedHashSet<>();
    public Set<String> cancelledPeerIds = new LinkedHashSet<>();

    // ---------------------------------------------------------------------------------------
    // T - preferences
    // ---------------------------------------------------------------------------------------
    /** The app's SharedPreferences (getPreferences()). */
    public SharedPreferences preferences;
    public SettingsStore settings = new SettingsStore();

    // ---------------------------------------------------------------------------------------
    // Y - activity results, permissions, links
    // ---------------------------------------------------------------------------------------
    /** Pending Pair(channel, "logo"/"background"/"stage") for the image pick (kind 7). */
    public Pair<Object, String> loginDialog;
    /** Pending Pair(retryCount2, activeChannel) for the screen-capture result (kind 13). */
    public Pair<Integer, String> keyHandle;
    public ActivityResultLauncher<Object> tLauncher;
    public Uri pendingShareUri;
    /** Pending callback of the image picker (kind 2). */
    public Function1<Object, Unit> startupAlert;
    /** Pending callback of the audio picker (kind 3). */
    public Function1<Uri, Unit> errorAlert;
    /** Pending handler of the video picker (kind 4). */
    public VideoPickerHandler channelListView;
    public String globalPickerKind;
    public ChatImageTarget cameraHolder;
    public ChatImageTarget pendingImageRequest;
    public boolean pendingShareReady;
    public PendingUpload pendingUpload;
    /** Pending channel to join after the microphone permission (kind 8). */
    public Channel channelInfo;
    /** Pending submit state for the share/pick result (kind 12). */
    public ChatImageTarget batteryHolder;
    public boolean isCameraIntroStarted;
    public String pendingCameraFileName;
    public String lastPermissionChannel = "";
    public ActivityResultLauncher<String> imagePickerLauncher;
    public Object pendingImageSend;
    public ActivityResultLauncher<AppUpdateOptions> updateLauncher;
    public Uri pendingCameraUri;
    public File avatarCameraFile;
    public String avatarCameraFileName;
    public Object linkTarget;
    public ActivityResultLauncher<Uri> takePictureLauncher;
    public ActivityResultLauncher<PickVisualMediaRequest> pickPhotoLauncher;
    public ActivityResultLauncher<Uri> cameraLauncher;
    public ActivityResultLauncher<String> galleryLauncher;
    public String pendingLink;
    /** The activity's Lifecycle (UiTask reads getCurrentState()); set in onCreate. */
    public Lifecycle lifecycleRegistry;
    public Lazy<ApkUpdater> cacheLoader;
    public ActivityResultLauncher<String> pLauncher;
    public ActivityResultLauncher<Intent> overlayPermissionLauncher;
    public ActivityResultLauncher<String[]> micPermissionLauncher;
    public ActivityResultLauncher<String> bluetoothPermissionLauncher;
    public ActivityResultLauncher<Intent> bluetoothSettingsLauncher;
    public ActivityResultLauncher<String> storagePermissionLauncher;
    public ActivityResultLauncher<String> shareLauncher;
    public ActivityResultLauncher<Intent> screenCaptureLauncher;
    public ActivityResultLauncher<String> multiFileLauncher;
    public ActivityResultLauncher<Intent> settingsLauncher;

    // ---------------------------------------------------------------------------------------
    // U - dialogs and generic UI
    // ---------------------------------------------------------------------------------------
    /** The main screen binding (Kotlin lateinit "binding"). */
    public PttScreenBinding binding;
    public int accentColor3 = 0xFF9AA4B2;
    public int accentColor = 0xFF35C2FF;
    public int accentColor2 = 0xFFFFFFFF;
    public int textColor = 0xFFE6EAF0;
    public AlertDialog activeDialog;
    public PopupWindow menuPopup;
    public PopupWindow popupWindow;
    public ImageLoader cacheHolder;
    public AlertDialog activeDialog2;
    public Runnable dHolder;
    public Runnable dialogTimeout;
    public Object optionsDialog;
    public AlertDialog R;
    public AlertDialog activeDialog4;
    /** Pair(userId, Button) of the contact button in an open dialog. */
    public Pair<String, Button> contactHolder;
    public ActivityResultLauncher<String[]> dialogHost;
    public View contentLayout;
    public AlertDialog dialog;
    public AlertDialog confirmDialog;
    /** Callbacks run when a dialog is dismissed (registerDismissListener). */
    public HashMap<AlertDialog, Function0<Unit>> dialogListeners = new HashMap<>();

    // ---------------------------------------------------------------------------------------
    // R - refresh, overlays, animation, jobs, generations
    // ---------------------------------------------------------------------------------------
    /** Request generation; async results apply only while it is unchanged. */
    public int retryCount2;
    public boolean isForeground;
    /** "UI changed" signal. */
    public kotlinx.coroutines.channels.Channel<Unit> logger = ChannelKt.Channel(-1, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
    /** Connection timeout job. */
    public Job dataStore;
    public boolean resumed;
    public ValueAnimator progressAnimator;
    public kotlinx.coroutines.channels.Channel<Unit> connectListener = ChannelKt.Channel(-1, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
    public kotlinx.coroutines.channels.Channel<Unit> disconnectListener = ChannelKt.Channel(-1, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
    public boolean foreground;
    public ValueAnimator pulseAnimator;
    public Animator pulseAnimator2;
    public int tapCycleGeneration;
    public boolean addUserRow;
    public Job contactList;
    public kotlinx.coroutines.channels.Channel<Unit> configUpdates = ChannelKt.Channel(-1, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
    public kotlinx.coroutines.channels.Channel<Unit> refreshSignal = ChannelKt.Channel(-1, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
    public Set<View> activeKeys2 = new LinkedHashSet<>();
    public boolean busy;
    public final Object stateLock = new Object();
    public boolean isAnimating;
    public int idleCounter;
    public Runnable refreshRunnable2 = new UiTask(7, this);
    public Lazy<JingleManager> busyLazy;
    public Runnable refocusRunnable;
    public Runnable backCallback2;
    public Set<View> floatingViews = new LinkedHashSet<>();
    public OverlayDismissRunnable aHolder;
    public boolean isDone;
    public Runnable hideRunnable;
    public Runnable autoHideRunnable = new UiTask(0, this);

    // ---------------------------------------------------------------------------------------
    // O - other
    // ---------------------------------------------------------------------------------------
    public String cachedTitle;
    public Boolean canPublishFlag;
    public Boolean canSubscribeFlag;
    public Boolean awaitingSync;
    public String currentPlaylistId;
    public long lastSyncTime;
    public String aText = "";
    public String statusDetail = "";
    public boolean dragHandled;

    // Lazy components built by ComponentFactory(kind, this).
    public Lazy<Typeface> boldTypeface;
    public Lazy<Typeface> normalTypeface;
    public Lazy<MessageViewFactory> messageViewFactory;
    public Lazy<SoundPlayer> soundPlayer;
    public Lazy<AudioTxConsentManager> txAudioPermissionModel;
    public Lazy<ChatBubbleFactory> chatBubbleFactory;
    public Lazy<AppPreferences> userPanel;
    public SessionStore sessionStore;
    public Repository repository;
    public PowerManager.WakeLock proximityLock;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public MainServiceConnection serviceConnection;

    // =========================================================================================
    // Start, state and lifecycle
    // =========================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry = getLifecycle();
        // Closes a live ChatOnlyActivity and makes this the activity that pushes and the PM entry
        // route to.
        ActivityHolder.attachMain(this);
        preferences = getSharedPreferences("platform", Context.MODE_PRIVATE);
        isPaused = preferences.getBoolean("ptt_locked", false);
        monitoring = channelsLoaded = preferences.getBoolean("monitor_mode", false);
        blockedUserIds = new LinkedHashSet<>(preferences.getStringSet("blocked_user_ids", new LinkedHashSet<>()));

        binding = PttScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.root);

        registerLaunchers();
        createComponents();
        wireViews();

        // Service state comes back as pttlab.* broadcasts and as Messenger replies.
        bindingHelper = new PttStateReceiver(3, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("pttlab.STATE");
        filter.addAction("pttlab.RECORDING_STATE");
        filter.addAction("pttlab.PLAYER_STATE");
        ContextCompat.registerReceiver(this, bindingHelper, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        serviceConnection = new MainServiceConnection(this);
        isServiceBound = bindService(new Intent(this, PttAudioService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        handleIntent(getIntent());
        refreshUi();
        // Restores a saved session; without any token it shows the welcome dialog.
        launchInLifecycle((scope, cont) -> SessionRestoreTaskKt.SessionRestoreTask(this, savedInstanceState, cont));
        startPolling();
    }

    /** Registers every launcher, each with its own ActivityResultHandler kind. */
    private void registerLaunchers() {
        overlayPermissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> new ActivityResultHandler(1, this).onActivityResult(result));
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), result -> onImagePicked(result));
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), result -> new ActivityResultHandler(3, this).onActivityResult(result));
        pLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), result -> new ActivityResultHandler(4, this).onActivityResult(result));
        // The profile photo's capture (CameraCaptureContract mode 1) asks the camera app for the front lens.
        takePictureLauncher = registerForActivityResult(new CameraCaptureContract(1), result -> {
            // The capture file DialogClickAction 20 named (pendingCameraFileName) is the one kind 5 reads.
            avatarCameraFile = getAvatarCameraFile();
            new ActivityResultHandler(5, this).onActivityResult(result);
        });
        pickPhotoLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), result -> new ActivityResultHandler(6, this).onActivityResult(result));
        ActivityResultLauncher<PickVisualMediaRequest> backgroundPicker = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), result -> new ActivityResultHandler(7, this).onActivityResult(result));
        tLauncher = (ActivityResultLauncher) backgroundPicker;
        micPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> new ActivityResultHandler(8, this).onActivityResult(result));
        bluetoothPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> new ActivityResultHandler(9, this).onActivityResult(result));
        bluetoothSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> new ActivityResultHandler(10, this).onActivityResult(result));
        storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> new ActivityResultHandler(11, this).onActivityResult(result));
        pollRunnable = storagePermissionLauncher;
        shareLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), result -> new ActivityResultHandler(12, this).onActivityResult(result));
        screenCaptureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> new ActivityResultHandler(13, this).onActivityResult(result));
        multiFileLauncher = registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), result -> new ActivityResultHandler(14, this).onActivityResult(result));
        dialogHost = registerForActivityResult(new ActivityResultContracts.OpenMultipleDocuments(), result -> new ActivityResultHandler(14, this).onActivityResult(result));
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> new ActivityResultHandler(0, this).onActivityResult(result));
        cameraLauncher = registerForActivityResult(new CameraCaptureContract(0), result -> onChatPhotoTaken(Boolean.TRUE.equals(result)));
        updateLauncher = null;
    }

    /** Builds the stores and lazy components (ComponentFactory kinds). */
    private void createComponents() {
        boldTypeface = LazyKt.lazy(new ComponentFactory(0, this));
        normalTypeface = LazyKt.lazy(new ComponentFactory(1, this));
        imageLoader = new PresentationImageLoader(this);
        messageViewFactory = LazyKt.lazy(new ComponentFactory(2, this));
        soundPlayer = LazyKt.lazy(new ComponentFactory(3, this));
        txAudioPermissionModel = LazyKt.lazy(new ComponentFactory(5, this));
        exchangeControllerLazy = LazyKt.lazy(new ComponentFactory(6, this));
        // The address source of user cards: account (id, token), the admin flag, the API client,
        // fetches while in the foreground, a UI refresh after a change, banners.
        channelActions = new LocationSettings(this, new ActivityActionTask(4, this), new ActivityActionTask(11, this), new ActivityActionTask(12, this), new ComponentFactory(20, this), new ComponentFactory(11, this), new MainActivityActions(0, this));
        // Registers its permission request here, before the activity starts: session (id, token), API client, notices.
        locationPermissions = new LocationPermissionManager(this, new StateStore<>(new ActivityActionTask(4, this)), new StateStore<>(new ActivityActionTask(12, this)), new ChannelLogger(this));
        channelMedia = new ChannelMediaCache(this);
        videoCache = new ChannelVideoCache(this);
        chatBubbleFactory = LazyKt.lazy(new ComponentFactory(9, this));
        cacheLoader = LazyKt.lazy(new ComponentFactory(14, this));
        uiCues = new SoundCuePlayer(this);
        channelStore = new MessengerClient(this);
        sessionStore = new SessionStore(this);
        dHolder = new UiTask(1, this);
        repository = new Repository(getAudioRoute(), sessionStore, getPreferences());
        privateRealtimeClient = new PrivateRealtimeClient(getAudioRoute());
        signalBus = new SignalBus(screenCaptureLauncher);
        exchangeManager = LazyKt.lazy(() -> new ExchangeManager(exchangeControllerLazy.getValue()));
        // The jingle task reads the token through ComponentFactory kind 23's activity.
        busyLazy = LazyKt.lazy(() -> new JingleManager(this, new ComponentFactory(23, this)));
        rtcLazy = LazyKt.lazy(() -> new RtcService(this, LifecycleOwnerKt.getLifecycleScope(this)));
    }

    /**
     * Gives the screen binding's views their listeners (ActionClickListener2 action codes, see
     * core-classes 6.2; the view of each code is inferred from what the code does).
     */
    private void wireViews() {
        PttScreenBinding b = binding;
        b.tickerView.setOnClickListener(new ActionClickListener2(0, this));
        b.drawerButton.setOnClickListener(new ActionClickListener2(2, this));
        b.menuButton.setOnClickListener(new ActionClickListener2(3, this));
        b.globalMediaButton.setOnClickListener(new ActionClickListener2(4, this));
        b.drawerActionButton.setOnClickListener(new ActionClickListener2(9, this));
        b.channelTitleText.setOnClickListener(new ActionClickListener2(11, this));
        b.channelInfoRow.setOnClickListener(new ActionClickListener2(15, this));
        b.reactionRow.setOnClickListener(new ActionClickListener2(12, this));
        b.channelActionButton.setOnClickListener(new ActionClickListener2(13, this));
        b.channelMediaButton.setOnClickListener(new ActionClickListener2(14, this));
        // The deck button shows or hides the media deck (the pager's player pane).
        b.mediaDeckButton.setOnClickListener(v -> ensurePlayerController().setVisible(!binding.mediaPager.getPlayerShown()));
        // The deck's other pane, the chat pane, opens the chat-only screen.
        b.mediaPager.findViewById(net.cyvivan.sibaruga.pttapp.R.id.personalChatContainer).setOnClickListener(new ActionClickListener2(16, this));
        b.globalVideoButton.setOnClickListener(new ActionClickListener2(17, this));
        b.retryButton.setOnClickListener(new ActionClickListener2(18, this));
        b.statusText.setOnClickListener(new ActionClickListener2(19, this));
        b.pttButton.setOnClickListener(new ActionClickListener2(20, this));
        b.voiceAvatar.setOnClickListener(new ActionClickListener2(21, this));
        b.avatarContainer.setOnClickListener(new ActionClickListener2(23, this));
        b.cancelButton.setOnClickListener(new ActionClickListener2(22, this));
        b.headerButton.setOnClickListener(new ActionClickListener2(24, this));
        b.channelCloseButton.setOnClickListener(new ActionClickListener2(7, this));
        b.confirmButton.setOnClickListener(new ActionClickListener2(1, this));
        // The directory's tools under the drawer title: a forced refresh (code 5), the filter bar
        // toggle (code 10) and its field; each opening of the drawer asks a refresh (code 6).
        LinearLayout directoryTools = new LinearLayout(this);
        directoryTools.setOrientation(LinearLayout.HORIZONTAL);
        AppCompatButton refresh = createButton("MUAT ULANG");
        refresh.setOnClickListener(new ActionClickListener2(5, this));
        AppCompatButton search = createButton("CARI");
        search.setOnClickListener(new ActionClickListener2(10, this));
        directoryTools.addView(refresh, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        directoryTools.addView(search, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        int toolsAt = b.sidePanel.indexOfChild(b.drawerTitleText) + 1;
        b.sidePanel.addView(directoryTools, toolsAt);
        filterInput = new AppCompatEditText(this);
        filterInput.setHint("Nama atau kode CH");
        filterInput.setSingleLine(true);
        filterInput.setTextColor(accentColor2);
        filterInput.setVisibility(View.GONE);
        filterInput.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence text, int start, int before, int count) { }
            @Override public void afterTextChanged(android.text.Editable text) {
                if (!filterVisible) return;
                filterQuery = text.toString();
                applyFilter();
            }
        });
        b.sidePanel.addView(filterInput, toolsAt + 1);
        b.drawerLayout.addDrawerListener(new androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener() {
            @Override public void onDrawerOpened(View drawer) {
                if (drawer == b.sidePanel) new ActionClickListener2(6, MainActivity.this).onClick(drawer);
            }
        });
        b.pttButton.setOnLongClickListener(new LongClickHandler(0, this));
        // The PTT lock (LongClickHandler default kind): "Tekan lama tombol status untuk membuka".
        b.statusText.setOnLongClickListener(new LongClickHandler(5, this));
        b.root.addOnLayoutChangeListener(new LayoutChangeListener2(1, this));
        b.pttButton.onHoldStart = new ComponentFactory(28, this);
        b.pttButton.onHoldEnd = new MenuActionTask(5, this);
        b.pttButton.onBlockedPress = new ComponentFactory(27, this);
    }

    /**
     * The hardware PTT key: after "Pilih tombol hardware" (audioEnabled) the next key pressed is
     * kept as hardware_ptt_key; with hardware_ptt on, that key then holds the PTT button.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (audioEnabled && event.getAction() == KeyEvent.ACTION_DOWN) {
            audioEnabled = false;
            getPreferences().edit().putInt("hardware_ptt_key", event.getKeyCode()).apply();
            showErrorBanner("Tombol hardware PTT disimpan.");
            applyAudioPrefs();
            return true;
        }
        if (event.getKeyCode() != getPreferences().getInt("hardware_ptt_key", 0) || !getPreferences().getBoolean("hardware_ptt", false)) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && binding.pttButton.isEnabled()) {
            binding.pttButton.onHoldStart.invoke();
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            binding.pttButton.onHoldEnd.invoke();
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** OPEN_MESSAGES (PrivateMessageEntryActivity) and push routes (pushType, peerId). */
    private void handleIntent(Intent intent) {
        if (intent == null) return;
        String pushType = intent.getStringExtra("pushType");
        String peerId = intent.getStringExtra("peerId");
        if (ACTION_OPEN_MESSAGES.equals(intent.getAction()) || "private_inbox".equals(pushType)) {
            loadPrivateConversation(null);
        } else if ("private_message".equals(pushType) && peerId != null) {
            loadPrivateConversation(peerId);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            pendingLink = intent.getDataString();
            if (sessionReady) showPendingLink();
        } else if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            // An image shared from another app: the user picks the PM it goes to once signed in.
            pendingShareUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            pendingShareReady = false;
            processPendingActions();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
        CompletableDeferred<Unit> waiting = foregroundWaiter;
        foregroundWaiter = null;
        if (waiting != null) waiting.complete(Unit.INSTANCE);
        sendServiceAction("pttlab.REQUEST_STATE", false);
        requestServiceState();
        // State requests every 5 s while visible (ConnectionWatchdog).
        watchdogJob = launchInLifecycle((scope, cont) -> ConnectionWatchdogKt.ConnectionWatchdog(scope, this, cont));
    }

    private Job watchdogJob;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        foreground = true;
        isChatVisible = true;
        processPendingEvents();
        refreshUi();
        // Until the service answers a state request of this resume, its broadcasts are held back
        // and the toolbar is dimmed (ServiceStateWaiter, PttStateReceiver).
        activeSessionKey = java.util.UUID.randomUUID().toString();
        if (binding != null) binding.toolbarRow.setAlpha(0.5f);
        if (visualStateJob != null) visualStateJob.cancel(null);
        long deadline = android.os.SystemClock.elapsedRealtime() + 10_000L;
        visualStateJob = launchInLifecycle((scope, cont) -> app.ptt.ServiceStateWaiterKt.serviceStateWaiter(this, deadline, cont));
    }

    @Override
    protected void onPause() {
        resumed = false;
        isChatVisible = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        Job watchdog = watchdogJob;
        watchdogJob = null;
        if (watchdog != null) watchdog.cancel(null);
        isForeground = false;
        foreground = false;
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("session", accessToken);
        outState.putString("channel", currentChannelSlug);
        outState.putBoolean("room", activeChannel != null);
    }

    @Override
    protected void onDestroy() {
        releaseProximityLock();
        if (menuPopup != null) menuPopup.dismiss();
        if (activeDialog != null) activeDialog.dismiss();
        if (bindingHelper != null) {
            try {
                unregisterReceiver(bindingHelper);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (serviceConnection != null && isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        if (binding != null) {
            binding.root.removeCallbacks(autoHideRunnable);
            binding.root.removeCallbacks(noticeTimeout);
            binding.hintText.removeCallbacks(hideBanner);
        }
        mainHandler.removeCallbacks(rosterWake);
        if (eventSession != null) eventSession.stop();
        super.onDestroy();
    }

    /** Launches a suspend body on lifecycleScope (Java form of `lifecycleScope.launch { }`). */
    public Job launchInLifecycle(Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object> block) {
        return BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) block);
    }

    // =========================================================================================
    // Z - stores and clients
    // =========================================================================================

    private ApiClient apiClientInstance;

    /** The shared REST client (created by the session store with the hidden base URL). */
    public ApiClient getAudioRoute() {
        if (apiClientInstance == null) apiClientInstance = getAudioSettings().createTokenProvider();
        return apiClientInstance;
    }

    /** The session store (load, readSession, runLocked). */
    public SessionStore getAudioSettings() {
        if (sessionStore == null) sessionStore = new SessionStore(this);
        return sessionStore;
    }

    private ConversationStore conversationStore;

    /** The conversation store (saveProfiles). */
    public ConversationStore getUserPanel() {
        if (conversationStore == null) conversationStore = new ConversationStore((android.app.Activity) this);
        return conversationStore;
    }

    public Repository repository() {
        return repository;
    }

    public SettingsStore getSettingsStore() {
        // Credentials queued on the settings store are saved as the account session.
        settings.sessions = getAudioSettings();
        return settings;
    }

    /** The main SharedPreferences ("platform"); not Activity.getPreferences(int). */
    public SharedPreferences getPreferences() {
        if (preferences == null) preferences = getSharedPreferences("platform", Context.MODE_PRIVATE);
        return preferences;
    }

    public SoundPlayer getSoundPlayer() {
        return soundPlayer.getValue();
    }

    public AudioTxConsentManager getTxAudioPermissionModel() {
        return txAudioPermissionModel.getValue();
    }

    /** Asks the user for a remote audio TX settings session (AutoAudioSessionStarter) in the connected channel. */
    public void startAudioTxSession(ChannelOccupant member) {
        AudioTxConsentManager model = getTxAudioPermissionModel();
        TxAudioIdentity session = model.getSessionSource().invoke();
        if (session == null) return;
        model.refreshSession();
        launchInLifecycle((scope, continuation) -> new AutoAudioSessionStarter(model, session, member).start(continuation));
    }

    public ChannelVideoCache getVideoCache() {
        return videoCache;
    }

    public ChannelMediaCache getChannelMedia() {
        return channelMedia;
    }

    public ChatBubbleFactory getStatusUi() {
        return chatBubbleFactory.getValue();
    }

    public RtcService getRtcService() {
        return rtcLazy.getValue();
    }


    // =========================================================================================
    // C - service control
    // =========================================================================================

    /** An intent to PttAudioService with the given pttlab.* action. */
    public Intent buildServiceIntent(String action) {
        return new Intent(this, PttAudioService.class).setAction(action);
    }

    /** Starts PttAudioService with a pttlab.* action; foreground asks for startForegroundService. */
    public void sendServiceAction(String action, boolean foreground) {
        Intent intent = buildServiceIntent(action);
        try {
            if (foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "service action " + action + " failed", e);
        }
    }

    /** Asks the bound service for a state snapshot; the reply comes back as Message.what == 2. */
    public void requestServiceState() {
        Messenger messenger = serviceMessenger;
        if (messenger == null) return;
        Message message = Message.obtain(null, 1);
        message.replyTo = new Messenger(new StateBroadcastHandler(callbackId, this, getMainLooper()));
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            Log.w(TAG, "state request failed", e);
        }
    }

    public void forceDisconnect() {
        sendServiceAction("pttlab.DISCONNECT", false);
        showDisplacedDialog();
    }

    /**
     * Tells the user that the voice connection moved to this account's session on another device
     * (session_displaced). A later session start (SessionConnectJob) closes it and clears the flag.
     */
    public void showDisplacedDialog() {
        sessionDisplaced = true;
        getPreferences().edit().putBoolean("session_displaced", true).apply();
        if (displacedDialog != null && displacedDialog.isShowing()) return;
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Koneksi dipindahkan", true);
        AlertDialog displaced = pair.getFirst();
        LinearLayout content = pair.getSecond();
        content.addView(createView("Akun ini tersambung ke channel dari perangkat lain, sehingga koneksi di perangkat ini diputus.", 13.0f, textColor));
        addButton(content, "TUTUP", null, v -> {
            displaced.dismiss();
            return Unit.INSTANCE;
        });
        displacedDialog = displaced;
        dimBehindDialog(displaced, 0.8f);
    }

    /** Starts the audio service in the preferred (foreground) mode. */
    public void startPreferredService() {
        sendServiceAction("pttlab.REQUEST_STATE", true);
    }

    /** Sends the current channel's access flags to the service. */
    public void sendChannelAccessUpdate() {
        // Nothing to tell the service while no channel access is known.
        if (autoBroadcastFlag == null && canPublishFlag == null && canSubscribeFlag == null) return;
        Intent intent = buildServiceIntent("pttlab.UPDATE_CHANNEL_ACCESS");
        if (autoBroadcastFlag != null) intent.putExtra("auto_broadcast", autoBroadcastFlag.booleanValue());
        if (canPublishFlag != null) intent.putExtra("can_publish", canPublishFlag.booleanValue());
        if (canSubscribeFlag != null) intent.putExtra("can_subscribe", canSubscribeFlag.booleanValue());
        startService(intent);
    }

    public static void sendChannelAccessUpdate(MainActivity activity) {
        activity.sendChannelAccessUpdate();
    }

    public boolean isConnected() {
        return "CONNECTED".equals(connectionState.connection);
    }

    // =========================================================================================
    // U - dialog and view toolkit
    // =========================================================================================

    /** dp to px with the display density. */
    public int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A transient banner (errors and confirmations). */
    public void showErrorBanner(String message) {
        showErrorBanner(message, null, null);
    }

    public void showErrorBanner(String message, Object actionLabel) {
        showErrorBanner(message, actionLabel, null);
    }

    public void showErrorBanner(String message, Object actionLabel, Object action) {
        if (message == null || isFinishing() || isDestroyed()) return;
        PttScreenBinding b = binding;
        if (b == null) {
            ToastUtil.show(message, this);
            return;
        }
        TextView banner = b.hintText;
        banner.setText(message);
        banner.setVisibility(View.VISIBLE);
        if (action instanceof Function0) {
            banner.setOnClickListener(v -> ((Function0<?>) action).invoke());
        } else {
            banner.setOnClickListener(null);
        }
        banner.removeCallbacks(hideBanner);
        banner.postDelayed(hideBanner, 3500L);
    }

    private final Runnable hideBanner = () -> {
        if (binding != null) binding.hintText.setVisibility(View.GONE);
    };

    public void showToast(String message) {
        ToastUtil.show(message, this);
    }

    /**
     * The app's styled dialog with a title; returns Pair(dialog, content). The content sits in a
     * height-limited scroll view.
     */
    public Pair<AlertDialog, LinearLayout> buildDialog(String title, boolean dismissOnOutside) {
        return buildDialog(title, dismissOnOutside, false, false, true);
    }

    public Pair<AlertDialog, LinearLayout> buildDialog(String title) {
        return buildDialog(title, true, false, false, true);
    }

    /**
     * The full form of the Kotlin named parameters: dismissOnOutside closes on an outside tap,
     * centered centres the title, persistent makes the dialog not cancelable, scroll puts the
     * content in the height-limited scroll view.
     */
    public Pair<AlertDialog, LinearLayout> buildDialog(String title, boolean dismissOnOutside, boolean centered, boolean persistent, boolean scroll) {
        LinearLayout content = createContainer();
        int pad = dpToPx(18);
        content.setPadding(pad, pad, pad, pad);
        if (title != null && !title.isEmpty()) {
            TextView titleView = createLabel(title, 16.0f, accentColor2, true);
            titleView.setPadding(0, 0, 0, dpToPx(10));
            if (centered) titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            content.addView(titleView);
        }
        View frame = content;
        if (scroll) {
            HeightLimitScrollView scrollView = new HeightLimitScrollView(this);
            scrollView.addView(content);
            frame = scrollView;
        }
        GradientDrawable panel = new GradientDrawable();
        panel.setColor(0xF0141A22);
        panel.setCornerRadius(dpToPx(16));
        frame.setBackground(panel);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(frame).create();
        dialog.setCanceledOnTouchOutside(dismissOnOutside && !persistent);
        dialog.setCancelable(!persistent);
        Window window = dialog.getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return new Pair<>(dialog, content);
    }

    public void dimBehindDialog(AlertDialog dialog) {
        dimBehindDialog(dialog, 0.8f);
    }

    /** Shows the dialog with the given dim behind it. */
    public void dimBehindDialog(AlertDialog dialog, float dimAmount) {
        if (isFinishing() || isDestroyed()) return;
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
        }
    }

    /** Closes a dialog; the flags ask to refresh the UI and the menu afterwards. */
    public void closeDialog(AlertDialog dialog, boolean refresh, boolean refreshMenu) {
        dialog.dismiss();
        if (refresh) refreshUi();
        if (refreshMenu) refreshMenu();
    }

    public void dismissDialog() {
        AlertDialog dialog = activeDialog;
        activeDialog = null;
        if (dialog != null) dialog.dismiss();
    }

    /** Runs the callback when the dialog is dismissed. */
    public void registerDismissListener(AlertDialog dialog, Function0<Unit> onDismiss) {
        dialogListeners.put(dialog, onDismiss);
        dialog.setOnDismissListener(d -> {
            Function0<Unit> callback = dialogListeners.remove(dialog);
            if (callback != null) callback.invoke();
        });
    }

    /** A vertical LinearLayout used as section or dialog content. */
    public LinearLayout createContainer() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    public LinearLayout createPanelLayout() {
        LinearLayout panel = createContainer();
        int pad = dpToPx(12);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6141A22);
        bg.setCornerRadius(dpToPx(14));
        panel.setBackground(bg);
        return panel;
    }

    public void prepareForm(LinearLayout form) {
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = dpToPx(4);
        form.setPadding(pad, pad, pad, pad);
    }

    /** A styled label (text size in sp, colour, bold). */
    public MarqueeTextView createLabel(String text, float sizeSp, int color, boolean bold) {
        MarqueeTextView view = new MarqueeTextView(this);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        if (bold) view.setTypeface(view.getTypeface(), Typeface.BOLD);
        return view;
    }

    public MarqueeTextView createLabel(String text, float sizeSp, int color) {
        return createLabel(text, sizeSp, color, false);
    }

    public MarqueeTextView createLabel(String text, float sizeSp) {
        return createLabel(text, sizeSp, textColor, false);
    }

    /** A text view with text, size and colour, and a bottom margin in dp. */
    public MarqueeTextView createView(String text, float sizeSp, int color, int bottomMargin) {
        MarqueeTextView view = createLabel(text, sizeSp, color, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = dpToPx(bottomMargin);
        view.setLayoutParams(params);
        return view;
    }

    public MarqueeTextView createView(String text, float sizeSp, int color) {
        return createView(text, sizeSp, color, 6);
    }

    public MarqueeTextView createView(String text, float sizeSp) {
        return createView(text, sizeSp, textColor, 6);
    }

    /** A styled button with a label and an optional click callback. */
    public AppCompatButton createButton(String label, Function1<? super View, ?> onClick) {
        AppCompatButton button = new AppCompatButton(this);
        button.setText(label);
        button.setAllCaps(false);
        button.setTextColor(accentColor2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x3335C2FF);
        bg.setStroke(dpToPx(1), accentColor);
        bg.setCornerRadius(dpToPx(10));
        button.setBackground(bg);
        if (onClick != null) button.setOnClickListener(onClick::invoke);
        return button;
    }

    public AppCompatButton createButton(String label) {
        return createButton(label, null);
    }

    /** Appends a styled button to the box; the button becomes the box's last child. */
    public void addButton(LinearLayout box, String label, Integer color, Function1<? super View, ?> onClick, Function1<? super View, ?> onLongClick) {
        AppCompatButton button = createButton(label, onClick);
        if (color != null) button.setTextColor(color);
        if (onLongClick != null) button.setOnLongClickListener(v -> {
            onLongClick.invoke(v);
            return true;
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dpToPx(6);
        box.addView(button, params);
    }

    public void addButton(LinearLayout box, String label, Integer color, Function1<? super View, ?> onClick) {
        addButton(box, label, color, onClick, null);
    }

    public void addButton(LinearLayout box, String label, Integer color) {
        addButton(box, label, color, null, null);
    }

    /** A label/value row. */
    public void addInfoRow(LinearLayout box, String label, String value, int color) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView name = createLabel(label, 11.0f, accentColor3, true);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
        TextView text = createLabel(value == null ? "-" : value, 12.0f, color, false);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f));
        row.setPadding(0, dpToPx(3), 0, dpToPx(3));
        box.addView(row);
    }

    public void addInfoRow(LinearLayout box, String label, String value) {
        addInfoRow(box, label, value, textColor);
    }

    /** Static form (activity first) used by the Kotlin pages. */
    public static void addInfoRow(MainActivity activity, LinearLayout box, String label, String value, int color) {
        activity.addInfoRow(box, label, value, color);
    }

    /**
     * The occupant's address row, the info row just added to box: its value shows the address the
     * address source resolves (typed, or the place of the last device fix in its badge colour;
     * typedColor otherwise), is watched by channelActions so a finished fetch redraws it, and where
     * a device location can be shown for the occupant a tap on the row opens the per-user choice
     * (UiActionTask kind 6).
     */
    public void bindAddressRow(LinearLayout box, ChannelOccupant user, Channel channel, int typedColor) {
        LinearLayout row = (LinearLayout) box.getChildAt(box.getChildCount() - 1);
        TextView value = (TextView) row.getChildAt(1);
        value.setTag(typedColor);
        channelActions.listeners.put(value, new WatchKey(user, channel == null ? null : channel.slug));
        if (channelActions.canEditAddress(user, channel == null ? null : channel.slug)) {
            AnimationCallback chooseAddress = new AnimationCallback(6, this, user, channel);
            row.setOnClickListener(v -> chooseAddress.invoke());
        }
        showAddress(value);
    }

    /** Draws a watched address value from LocationSettings.resolveAddress, which may start its fetch. */
    private void showAddress(TextView value) {
        WatchKey key = (WatchKey) channelActions.listeners.get(value);
        ResolvedAddress resolved = channelActions.resolveAddress(key.user, key.channel, true);
        LocationAddressDisplay shown = new LocationAddressDisplay(resolved.fromDevice, resolved.approximate, resolved.address);
        value.setText(shown.text);
        Integer badge = shown.getBadgeColor();
        value.setTextColor(badge != null ? badge : (Integer) value.getTag());
    }

    /** Redraws the watched address values on screen (the refresh after a fetch or a changed address source). */
    private void refreshAddressRows() {
        if (channelActions == null) return;
        for (Object view : new ArrayList<>(channelActions.listeners.keySet())) {
            if (((View) view).isShown()) showAddress((TextView) view);
        }
    }

    /** A labelled EditText (hint, initial text, inputType, maxLength); returns it. */
    public EditText addInputField(LinearLayout box, String label, String value, int inputType, int maxLength) {
        box.addView(createLabel(label, 11.0f, accentColor3, true));
        AppCompatEditText input = new AppCompatEditText(this);
        input.setText(value == null ? "" : value);
        input.setTextColor(accentColor2);
        input.setSingleLine(inputType != 0 || maxLength > 0);
        if (inputType != 0) input.setInputType(inputType);
        if (maxLength > 0) input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        box.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return input;
    }

    public EditText addInputField(LinearLayout box, String label, String value, int inputType) {
        return addInputField(box, label, value, inputType, 0);
    }

    public EditText addInputField(LinearLayout box, String label, String value) {
        return addInputField(box, label, value, android.text.InputType.TYPE_CLASS_TEXT, 0);
    }

    public EditText addInputField(LinearLayout box, String label) {
        return addInputField(box, label, "", android.text.InputType.TYPE_CLASS_TEXT, 0);
    }

    /** Static form (activity first): addInputField(activity, box, label, value, inputType, maxLength). */
    public static EditText addInputField(MainActivity activity, LinearLayout box, String label, String value, int inputType, int maxLength) {
        return activity.addInputField(box, label, value, inputType, maxLength);
    }

    /** A multi-line text area (label, value, lines); returns it. */
    public EditText addTextArea(LinearLayout box, String label, String value, int lines) {
        EditText input = addInputField(box, label, value, android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        input.setSingleLine(false);
        input.setMinLines(lines);
        input.setGravity(Gravity.TOP | Gravity.START);
        return input;
    }

    /** A labelled Spinner row; returns the Spinner. */
    public Spinner addSpinnerRow(LinearLayout box, String label, List<String> items, Function1<? super Integer, Unit> onSelected, int selected) {
        box.addView(createLabel(label, 11.0f, accentColor3, true));
        Spinner spinner = new Spinner(this);
        android.widget.ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        if (selected >= 0 && selected < items.size()) spinner.setSelection(selected);
        if (onSelected != null) spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                onSelected.invoke(position);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
        box.addView(spinner);
        return spinner;
    }

    public Spinner addSpinnerRow(LinearLayout box, String label) {
        return addSpinnerRow(box, label, new ArrayList<>(), null, 0);
    }

    /** Static form: addSpinnerRow(box, activity, label, items). */
    public static Spinner addSpinnerRow(LinearLayout box, MainActivity activity, String label, List<String> items) {
        return activity.addSpinnerRow(box, label, items, null, 0);
    }

    /** Static form: addSpinnerRow(box, activity, enabled, label, items, selected). */
    public static Spinner addSpinnerRow(LinearLayout box, MainActivity activity, boolean enabled, String label, List<String> items, int selected) {
        Spinner spinner = activity.addSpinnerRow(box, label, items, null, selected);
        spinner.setEnabled(enabled);
        return spinner;
    }

    /** A simple title/message dialog; the optional button runs the callback. */
    public void showInfoDialog(String title, String message, String buttonLabel, Function0<Unit> onButton, Function0<Unit> onDismiss) {
        Pair<AlertDialog, LinearLayout> pair = buildDialog(title, true);
        AlertDialog dialog = pair.getFirst();
        LinearLayout content = pair.getSecond();
        content.addView(createView(message, 13.0f, textColor));
        if (buttonLabel != null && onButton != null) {
            addButton(content, buttonLabel, null, v -> {
                dialog.dismiss();
                onButton.invoke();
                return Unit.INSTANCE;
            });
        }
        addButton(content, "TUTUP", null, v -> {
            dialog.dismiss();
            return Unit.INSTANCE;
        });
        if (onDismiss != null) dialog.setOnDismissListener(d -> onDismiss.invoke());
        dimBehindDialog(dialog, 0.8f);
    }

    public void showInfoDialog(String title, String message, Function0<Unit> onDismiss) {
        showInfoDialog(title, message, null, null, onDismiss);
    }

    public void showInfoDialog(String title, String message) {
        showInfoDialog(title, message, null, null, null);
    }

    /** User-facing Indonesian text for an API error code or message. */
    public static String describeError(String error) {
        if (error == null || error.isEmpty()) return "Terjadi kesalahan. Coba lagi.";
        switch (error) {
            case "unauthorized":
            case "invalid_token":
                return "Sesi berakhir. Silakan masuk lagi.";
            case "forbidden":
                return "Anda tidak memiliki izin untuk tindakan ini.";
            case "not_found":
                return "Data tidak ditemukan.";
            case "rate_limited":
            case "like_cooldown":
            case "feature_cooldown":
                return "Terlalu sering. Tunggu sebentar lalu coba lagi.";
            case "walkie_app_integrity_failed":
                return "Aplikasi tidak lolos pemeriksaan integritas.";
            case "network_error":
                return "Tidak ada koneksi internet.";
            default:
                return error;
        }
    }

    /** A Typeface from a font resource with weight and italic flag. */
    public Typeface createTypeface(int fontRes, int weight, boolean italic) {
        Typeface base;
        try {
            base = ResourcesCompat.getFont(this, fontRes);
        } catch (RuntimeException e) {
            base = null;
        }
        if (base == null) base = Typeface.DEFAULT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Typeface.create(base, weight, italic);
        return Typeface.create(base, weight >= 600 ? (italic ? Typeface.BOLD_ITALIC : Typeface.BOLD) : (italic ? Typeface.ITALIC : Typeface.NORMAL));
    }

    // =========================================================================================
    // S - session, sign-in, account and profile
    // =========================================================================================

    /** Welcome / sign-in dialog, shown with no user or token. Buttons run DialogClickAction 2-6. */
    public void showWelcomeDialog() {
        if (isFinishing() || isDestroyed()) return;
        stopEventSession();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Selamat datang di Sibaruga", false);
        AlertDialog welcome = pair.getFirst();
        LinearLayout content = pair.getSecond();
        welcome.setCancelable(false);
        content.addView(createView("Masuk untuk bergabung ke channel, mengobrol dan berbicara dengan PTT.", 13.0f, textColor));
        addButton(content, "MASUK DENGAN GOOGLE", null, new DialogClickAction(this, welcome, 2));
        addButton(content, "MASUK DENGAN NAMA PENGGUNA", null, new DialogClickAction(this, welcome, 4));
        addButton(content, "DAFTAR AKUN BARU", null, new DialogClickAction(this, welcome, 5));
        addButton(content, "OPSI LAIN", null, new DialogClickAction(this, welcome, 3));
        addButton(content, "KELUAR", null, new DialogClickAction(this, welcome, 6));
        dialog = welcome;
        activeDialog4 = welcome;
        dimBehindDialog(welcome, 0.94f);
    }

    /** Alternative sign-in options (password reset by e-mail code, back to the welcome dialog). */
    public void showOtherOptionsDialog() {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Opsi lain", true);
        AlertDialog options = pair.getFirst();
        LinearLayout content = pair.getSecond();
        EditText email = addInputField(content, "Email akun", "", android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 120);
        addButton(content, "KIRIM KODE PEMULIHAN", null, new FormActionListener2(email, this, options, 1));
        addButton(content, "KEMBALI", null, v -> {
            options.dismiss();
            showWelcomeDialog();
            return Unit.INSTANCE;
        });
        dimBehindDialog(options, 0.94f);
    }

    /** Username/password login dialog; the button runs DialogActionHandler 6. */
    public void showLoginDialog() {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Masuk", false);
        AlertDialog login = pair.getFirst();
        LinearLayout content = pair.getSecond();
        EditText username = addInputField(content, "Nama pengguna atau email", getPreferences().getString("username", ""), android.text.InputType.TYPE_CLASS_TEXT, 120);
        EditText password = addInputField(content, "Kata sandi", "", android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD, 128);
        // DialogActionHandler 6 checks both fields ("Lengkapi username dan password") and runs UsernameSaveJob.
        addButton(content, "MASUK", null, new DialogActionHandler(username, password, this, login));
        addButton(content, "KEMBALI", null, v -> {
            login.dismiss();
            showWelcomeDialog();
            return Unit.INSTANCE;
        });
        dimBehindDialog(login, 0.94f);
    }

    /**
     * Registration form; its fields are collected into registrationDraft. DAFTAR runs
     * FormActionListener 1 (field checks, address, terms), which submits through LoginSubmitter.
     */
    public void showRegistrationForm() {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Daftar akun", false);
        AlertDialog form = pair.getFirst();
        LinearLayout content = pair.getSecond();
        LinearLayout fields = createContainer();
        content.addView(fields);
        EditText username = addInputField(fields, "Nama pengguna", registrationDraft.optString("username"), android.text.InputType.TYPE_CLASS_TEXT, 64);
        username.setTag("username");
        EditText displayName = addInputField(fields, "Nama tampilan", registrationDraft.optString("displayName"), android.text.InputType.TYPE_CLASS_TEXT, 32);
        displayName.setTag("displayName");
        EditText email = addInputField(fields, "Email", registrationDraft.optString("email"), android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 120);
        email.setTag("email");
        EditText password = addInputField(fields, "Kata sandi", "", android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD, 128);
        // The address form (country, province, regency, location) from the raw countries and regions.
        AuthSession address = new AuthSession(this, fields, registrationDraft);
        address.locationField.setTag("location");
        CheckBox terms = new CheckBox(this);
        terms.setText("Saya menyetujui syarat, aturan komunitas, dan kebijakan privasi Sibaruga.");
        terms.setTextColor(textColor);
        content.addView(terms);
        addButton(content, "PILIH FOTO PROFIL", null, new PrivateRoomDialogAction(this, registrationDraft, fields, form, 0));
        addButton(content, "DAFTAR", null, new FormActionListener(username, displayName, email, address.locationField, address, password, terms, this, form));
        addButton(content, "KEMBALI", null, new PrivateRoomDialogAction(this, registrationDraft, fields, form, 1));
        dimBehindDialog(form, 0.94f);
    }

    /** Copies every tagged EditText of the form and the address form's choice into the JSON draft (tag = key). */
    public static void collectRegistrationForm(LinearLayout form, JSONObject draft) {
        for (int i = 0; i < form.getChildCount(); i++) {
            View child = form.getChildAt(i);
            if (child instanceof EditText && child.getTag() instanceof String) {
                try {
                    draft.put((String) child.getTag(), ((EditText) child).getText().toString().trim());
                } catch (org.json.JSONException ignored) {
                }
            } else if (child instanceof LinearLayout) {
                // The address form's layout carries its AuthSession: the chosen country, province and regency.
                if (child.getTag() instanceof AuthSession) {
                    try {
                        ((AuthSession) child.getTag()).fillDraft(draft);
                    } catch (org.json.JSONException ignored) {
                    }
                }
                collectRegistrationForm((LinearLayout) child, draft);
            }
        }
    }

    /** The own-profile editor; cancellable false keeps it open until saved. */
    public void showProfileEditor(boolean cancellable) {
        ChannelOccupant user = currentUser;
        String token = accessToken;
        if (user == null || token == null) {
            showWelcomeDialog();
            return;
        }
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Profil saya", cancellable);
        AlertDialog editor = pair.getFirst();
        editor.setCancelable(cancellable);
        LinearLayout content = pair.getSecond();
        FrameLayout avatarHost = new FrameLayout(this);
        content.addView(avatarHost);
        attachProfileView(avatarHost, (user), 64, 70);
        EditText name = addInputField(content, "Nama tampilan", user.displayName, android.text.InputType.TYPE_CLASS_TEXT, 32);
        EditText callsign = addInputField(content, "Callsign", user.callsign, android.text.InputType.TYPE_CLASS_TEXT, 16);
        EditText status = addInputField(content, "Status", user.statusText, android.text.InputType.TYPE_CLASS_TEXT, 80);
        addButton(content, "GANTI FOTO", null, new DialogClickAction(this, editor, 7));
        addButton(content, "UBAH ALAMAT", null, v -> {
            editor.dismiss();
            showAddressEditor(token);
            return Unit.INSTANCE;
        });
        // "Hapus foto profil?" (ActionHandler3 kind 3); both its answers reopen the editor.
        if (!user.avatarUrl.isBlank()) addButton(content, "HAPUS FOTO", null, v -> {
            editor.dismiss();
            return new ActionHandler3(3, this, user).invoke(v);
        });
        addButton(content, "SIMPAN", null, v -> {
            v.setEnabled(false);
            // The draft carries the callsign typed here; BackgroundTask 7 sends the draft's callsign.
            ChannelOccupant draft = withCallsign(user, callsign.getText().toString().trim());
            launchInLifecycle((scope, cont) -> SaveProfileJobKt.saveProfileJob(v, this, name, draft, status, editor, cont));
            return Unit.INSTANCE;
        });
        addButton(content, "KELUAR AKUN", null, new DialogClickAction(this, editor, 12));
        addButton(content, "HAPUS AKUN", null, new DialogClickAction(this, editor, 14));
        if (cancellable) addButton(content, "TUTUP", null, new DialogClickAction(this, editor, 22));
        dialog = editor;
        dimBehindDialog(editor, 0.9f);
    }



    /** The own address (AuthSession form); SIMPAN sends the address-only save (PUT /v1/me/location). */
    public void showAddressEditor(String token) {
        ChannelOccupant user = currentUser;
        if (user == null) return;
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Alamat saya", true);
        AlertDialog form = pair.getFirst();
        LinearLayout content = pair.getSecond();
        JSONObject initial = new JSONObject();
        try {
            initial.put("countryCode", user.countryCode).put("provinceCode", user.provinceCode).put("provinceName", user.provinceName)
                    .put("regencyCode", user.regencyCode).put("regencyName", user.regencyName).put("location", user.location);
        } catch (org.json.JSONException ignored) {
        }
        AuthSession address = new AuthSession(this, content, initial);
        kotlin.jvm.internal.Ref.ObjectRef<Function0<Unit>> noDraft = new kotlin.jvm.internal.Ref.ObjectRef<>();
        noDraft.element = () -> Unit.INSTANCE;
        addButton(content, "SIMPAN", null, new SaveProfileAction(address, null, noDraft, this, new JSONObject(), true, token, address.locationField, form));
        addButton(content, "BATAL", null, v -> {
            form.dismiss();
            showProfileEditor(true);
            return Unit.INSTANCE;
        });
        dimBehindDialog(form, 0.9f);
    }

    /** Profile card of a user (own = from the channel list when fromList). */
    public void showProfileDialog(ChannelOccupant user, boolean fromList) {
        if (user == null) return;
        showUserCard(user, fromList);
    }

    /** Profile card by user id; the token case (DialogClickAction 8) opens the own profile. */
    public void showProfileDialog(String userId, boolean fromList) {
        ChannelOccupant user = currentUser;
        if (user != null && (userId == null || userId.equals(accessToken) || userId.equals(user.id))) {
            showUserCard(user, fromList);
            return;
        }
        for (ChannelOccupant occupant : activeLabels) {
            if (occupant.id != null && occupant.id.equals(userId)) {
                showUserCard(occupant, fromList);
                return;
            }
        }
    }

    public void openProfile(ChannelOccupant user) {
        showProfileDialog(user, false);
    }

    /** The user card with the user's menu (ActionMenuClick kinds). */
    public void showUserCard(ChannelOccupant profile, boolean fromList) {
        Pair<AlertDialog, LinearLayout> pair = buildDialog(null, true);
        AlertDialog card = pair.getFirst();
        LinearLayout content = pair.getSecond();
        FrameLayout avatarHost = new FrameLayout(this);
        content.addView(avatarHost);
        attachProfileView(avatarHost, profile, 64, 70);
        content.addView(createLabel(profile.displayName, 16.0f, accentColor2, true));
        boolean own = currentUser != null && currentUser.id != null && currentUser.id.equals(profile.id);
        if (own) {
            // GRADE / POIN / LIKE rows, refreshed from GET /v1/me/progression (MainActivityActions 9).
            LinearLayout stats = new LinearLayout(this);
            stats.setOrientation(LinearLayout.VERTICAL);
            content.addView(stats);
            addUserStats(stats, profile);
            String token = accessToken;
            if (token != null) runInBackground(() -> new MainActivityActions(9, this).invoke(token), progression -> {
                JSONObject balance = ((JSONObject) progression).optJSONObject("balance");
                if (balance != null && currentUser != null) {
                    currentUser = updateParticipantStats(currentUser.id, balance, currentUser);
                    stats.removeAllViews();
                    addUserStats(stats, currentUser);
                }
                return Unit.INSTANCE;
            }, null);
            addButton(content, "EDIT PROFIL", null, new DialogClickAction(this, card, 15));
            addButton(content, "STATUS TERSEDIA", null, new ActionMenuClick(card, this, profile, 3));
        } else {
            // The message button (DialogActionHandler 1): a request bot's song request, or else a
            // private chat. updateSendButtonCoroutine labels it REQUEST once the server lists the user
            // as a request bot; it relabels only a shown card, so it starts once the button is attached.
            String sendToken = accessToken;
            addButton(content, "💬 PESAN PRIBADI", null, new DialogActionHandler(this, card, sendToken, profile));
            AppCompatButton send = (AppCompatButton) content.getChildAt(content.getChildCount() - 1);
            if (sendToken != null) send.post(() -> launchInLifecycle((scope, cont) -> UpdateSendButtonCoroutineKt.updateSendButtonCoroutine(sendToken, this, profile, card, send, cont)));
            addButton(content, "LIKE", null, new ActionMenuClick(card, this, profile, 4));
            addButton(content, "COLEK", null, new ActionMenuClick(card, this, profile, 5));
            if (canManageTxAudio()) {
                addButton(content, "IZIN TX", null, new ActionMenuClick(card, this, profile, 13));
                addButton(content, "IZIN RX", null, new ActionMenuClick(card, this, profile, 14));
                addButton(content, "KICK", null, new ActionMenuClick(card, this, profile, 15));
                addButton(content, "BAN", null, new ActionMenuClick(card, this, profile, 16));
            }
            // The device location card (LOKASI PERANGKAT, BUKA PETA) of the user in the selected channel.
            Channel located = findSelectedChannel();
            Pair<?, ?> viewer = (Pair<?, ?>) new ActivityActionTask(4, this).invoke();
            if (located != null && located.slug != null && viewer != null && profile.id != null) {
                LinearLayout locationCard = new LinearLayout(this);
                locationCard.setOrientation(LinearLayout.VERTICAL);
                locationCard.setVisibility(View.GONE);
                content.addView(locationCard);
                InfoPanel panel = new InfoPanel(locationPermissions);
                panel.selection.shown = viewer;
                // The card is filled only while attached, so the load starts once the card is shown.
                locationCard.post(() -> launchInLifecycle((scope, cont) -> LocationCardLoaderKt.loadLocationCard(panel, viewer, locationCard, located.slug, profile.id, cont)));
            }
            // The moderation menu of the selected channel (MainActivityTask 0).
            if (findSelectedChannel() != null) {
                addButton(content, "MODERASI", null, v -> {
                    card.dismiss();
                    new MainActivityTask(this, profile, 0).invoke();
                    return Unit.INSTANCE;
                });
            }
            addButton(content, "BLOKIR PENGGUNA", null, new ActionMenuClick(card, this, profile, 17));
            addButton(content, "BLOKIR SUARA", null, new ActionMenuClick(card, this, profile, 18));
            addButton(content, "PRIVASI DAN KEAMANAN", null, new ActionMenuClick(card, this, profile, 10));
            // An admin maintains the user from the card: ActionMenuClick 0 opens the user editor.
            if (currentUser != null && currentUser.roles != null && currentUser.roles.contains("admin")) {
                addButton(content, "EDIT PENGGUNA", null, new ActionMenuClick(card, this, profile, 0));
            }
        }
        // The remote audio TX settings of a transmitting user in the connected channel: the button
        // shows once the server allows it (audioTxStatusJob) and starts the session.
        Channel txChannel = findBySlug(activeChannel);
        String txToken = accessToken;
        if (txChannel != null && txToken != null) {
            addButton(content, "SETTING AUDIO TX", null, v -> {
                card.dismiss();
                startAudioTxSession(profile);
                return Unit.INSTANCE;
            });
            AppCompatButton txButton = (AppCompatButton) content.getChildAt(content.getChildCount() - 1);
            txButton.setVisibility(View.GONE);
            TextView txStatus = createLabel("", 11.0f, accentColor3);
            txStatus.setVisibility(View.GONE);
            content.addView(txStatus);
            launchInLifecycle((scope, continuation) -> AudioTxStatusJobKt.audioTxStatusJob(card, txToken, this, txChannel, profile, txButton, txStatus, continuation));
        }
        addButton(content, "TUTUP", null, v -> {
            card.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(card, 0.8f);
    }

    /** The rows of ChatHelpers.buildUserStats that have a value. */
    private void addUserStats(LinearLayout box, ChannelOccupant user) {
        for (java.util.Map.Entry<String, String> row : ChatHelpersKt.buildUserStats(user).entrySet()) {
            if (!row.getValue().isEmpty()) addInfoRow(box, row.getKey(), row.getValue());
        }
    }

    /** The screen named by returnScreen ("profile" or "admin:<id>"). */
    public void showReturnScreen() {
        String target = returnScreen;
        returnScreen = null;
        if (target == null) return;
        if (target.startsWith("admin:")) {
            String id = target.substring("admin:".length());
            for (ChannelOccupant occupant : activeLabels) {
                if (id.equals(occupant.id)) {
                    showUserEditor((occupant));
                    return;
                }
            }
            // A user outside the room is found among the channels' occupants.
            for (Channel channel : channelList) {
                for (Object occupant : channel.occupants) {
                    if (occupant instanceof ChannelOccupant && id.equals(((ChannelOccupant) occupant).id)) {
                        showUserEditor((ChannelOccupant) occupant);
                        return;
                    }
                }
            }
        } else {
            showProfileEditor(true);
        }
    }

    /** Puts the avatar view of a user into the frame (size and ring in dp). */
    public void attachProfileView(FrameLayout host, ChannelOccupant profile, int sizeDp, int ringDp) {
        host.removeAllViews();
        SibarugaVoiceAvatarView avatar = new SibarugaVoiceAvatarView(this, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(ringDp), dpToPx(ringDp), Gravity.CENTER);
        host.addView(avatar, params);
        if (profile != null && profile.avatarUrl != null && imageLoader != null) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            host.addView(image, new FrameLayout.LayoutParams(dpToPx(sizeDp), dpToPx(sizeDp), Gravity.CENTER));
            imageLoader.loadImage(image, profile.avatarUrl, 2131230998, true);
        }
    }

    /** Confirms a picked avatar for an admin target ("admin:<id>"). */
    public void showPhotoUploadDialog(byte[] bytes, String userId) {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Unggah foto pengguna", true);
        AlertDialog upload = pair.getFirst();
        LinearLayout content = pair.getSecond();
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        content.addView(preview, new LinearLayout.LayoutParams(dpToPx(160), dpToPx(160)));
        addButton(content, "UNGGAH", null, v -> {
            v.setEnabled(false);
            runInBackground(new AvatarUploadTask(this, userId, bytes, 0), user -> {
                upload.dismiss();
                showUserEditor(updateUserInChannels(this, (ChannelOccupant) user));
                return Unit.INSTANCE;
            }, error -> {
                v.setEnabled(true);
                showErrorBanner(describeError(error.getMessage()));
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        addButton(content, "BATAL", null, new DialogClickAction(this, upload, 22));
        dimBehindDialog(upload, 0.9f);
    }

    /** Confirms a picked avatar for the own profile. */
    public void showProfilePhotoDialog(byte[] bytes) {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Foto profil", true);
        AlertDialog upload = pair.getFirst();
        LinearLayout content = pair.getSecond();
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        content.addView(preview, new LinearLayout.LayoutParams(dpToPx(160), dpToPx(160)));
        addButton(content, "SIMPAN", null, v -> {
            v.setEnabled(false);
            runInBackground(new AvatarUploadTask(this, accessToken, bytes, 1), user -> {
                upload.dismiss();
                applyParticipantUpdate((ChannelOccupant) user);
                showErrorBanner("Foto profil diperbarui.");
                return Unit.INSTANCE;
            }, error -> {
                v.setEnabled(true);
                showErrorBanner(describeError(error.getMessage()));
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        addButton(content, "BATAL", null, new DialogClickAction(this, upload, 22));
        dimBehindDialog(upload, 0.9f);
    }

    /** Camera or gallery for the avatar (DialogClickAction 20 / 21 / 22). */
    public void showPhotoSourceDialog() {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Foto profil", true);
        AlertDialog source = pair.getFirst();
        LinearLayout content = pair.getSecond();
        addButton(content, "KAMERA", null, new DialogClickAction(this, source, 20));
        addButton(content, "GALERI", null, new DialogClickAction(this, source, 21));
        addButton(content, "KEMBALI", null, new DialogClickAction(this, source, 22));
        dimBehindDialog(source, 0.9f);
    }

    /** The avatar capture file (cache/avatar-camera/<pendingCameraFileName>), or null. */
    public File getAvatarCameraFile() {
        String name = pendingCameraFileName;
        if (name == null) return null;
        return new File(new File(getCacheDir(), "avatar-camera"), name);
    }

    /** Opens the photo editor (crop) on a mutable copy of the picked bitmap. */
    public void showPhotoEditor(Bitmap photo) {
        if (photo == null) {
            showErrorBanner("Foto tidak dapat dibuka.");
            handleBackNavigation();
            return;
        }
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Atur foto", false);
        AlertDialog editor = pair.getFirst();
        LinearLayout content = pair.getSecond();
        content.addView(createView("Geser posisi · Cubit untuk zoom · Crop persegi", 11f, accentColor3));
        AvatarCropView cropView = new AvatarCropView(this);
        cropView.setBitmap(photo);
        content.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(320)));
        SeekBar zoom = new SeekBar(this);
        zoom.setMax(500);
        zoom.setOnSeekBarChangeListener(new SeekBarListener(2, cropView));
        cropView.setOnZoomChanged(z -> {
            zoom.setProgress(Math.round(((Float) z - 1f) * 100f));
            return Unit.INSTANCE;
        });
        content.addView(zoom);
        // The editor dialog is the sheet that its buttons and the back key close.
        Dismissable sheet = editor::dismiss;
        addButton(content, "GUNAKAN FOTO", null, new ClickDispatcher2(sheet, editor, this, 0));
        addButton(content, "PILIH ULANG", null, new ClickDispatcher2(sheet, editor, this, 1));
        addButton(content, "HAPUS", null, new ClickDispatcher2(sheet, editor, this, 2));
        addButton(content, "BATAL", null, new ClickDispatcher2(sheet, editor, this, 3));
        editor.setOnCancelListener(new DialogCancelListener(sheet, this));
        editor.setOnDismissListener(new DismissHandler(2, cropView));
        dimBehindDialog(editor, 0.94f);
    }

    /**
     * Sign-out dialog of GANTI AKUN (switchAccount, DialogClickAction 12) and KELUAR DARI AKUN
     * (DialogClickAction 13). Both end the session on the server (POST /v1/auth/logout) and on this
     * device, then reopen the welcome dialog.
     */
    public void showLogoutDialog(boolean switchAccount) {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Keluar akun", true);
        AlertDialog logout = pair.getFirst();
        LinearLayout content = pair.getSecond();
        content.addView(createView(switchAccount ? "Keluar dari akun ini untuk masuk dengan akun lain?" : "Keluar dari akun ini di perangkat ini?", 13.0f, textColor));
        addButton(content, "KELUAR", null, v -> {
            launchInLifecycle((scope, cont) -> ResetSessionStateKt.resetSessionState(true, this, logout, true, cont));
            return Unit.INSTANCE;
        });
        addButton(content, "BATAL", null, new DialogClickAction(this, logout, 22));
        dimBehindDialog(logout, 0.8f);
    }

    /**
     * Delete-account confirmation. The confirm button runs deleteAccount; DialogClickAction 17
     * (ConfirmDialogJob) is the profile-photo removal and is not used here.
     */
    public void showDeleteAccountDialog() {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Hapus akun", true);
        AlertDialog delete = pair.getFirst();
        LinearLayout content = pair.getSecond();
        content.addView(createView("Akun dan data akun akan dihapus setelah masa tenggang 30 hari. Lanjutkan?", 13.0f, textColor));
        addButton(content, "HAPUS AKUN", 0xFFFF5A5A, v -> {
            deleteAccount(delete, v);
            return Unit.INSTANCE;
        });
        addButton(content, "BATAL", null, new DialogClickAction(this, delete, 23));
        dimBehindDialog(delete, 0.9f);
    }

    /**
     * Blocking: removes the own profile photo (DELETE /v1/me/avatar) and returns the updated profile.
     * The name is the one ConfirmDialogJob calls: the "Hapus foto profil?" dialog (ActionHandler3,
     * DialogClickAction 17) applies the result and reopens the profile editor.
     */
    public ChannelOccupant deleteCurrentAccount() {
        String token = accessToken;
        if (token == null) throw new IllegalStateException("not_signed_in");
        return getAudioRoute().deleteAvatar(token);
    }

    /**
     * Asks the server to delete the own account (DELETE /v1/me/account, ApiCall kind 2). On success
     * the dialog closes and the session is torn down on this device; on failure the button is
     * enabled again for a retry.
     */
    public void deleteAccount(AlertDialog dialog, View button) {
        String token = accessToken;
        if (token == null) return;
        button.setEnabled(false);
        runInBackground(new ApiCall(2, token, this), result -> {
            showErrorBanner("Penghapusan akun diajukan.");
            launchInLifecycle((scope, cont) -> ResetSessionStateKt.resetSessionState(false, this, dialog, true, cont));
            return Unit.INSTANCE;
        }, error -> {
            ToastUtil.show(error.getMessage() == null ? "" : error.getMessage(), this);
            button.setEnabled(true);
            return Unit.INSTANCE;
        });
    }

    /**
     * True when the error is a session error (401, invalid token); the sign-in then ends with
     * SessionExpiredTask ("Sesi akun berakhir…", welcome dialog).
     */
    public boolean handleSessionError(Throwable error) {
        // While a session start runs (connecting) it owns a rejected session: SessionConnectJob
        // drops it and shows the sign-in; a polling job's reset would supersede that start.
        boolean sessionError = !connecting && shouldStopPolling(error);
        if (sessionError) {
            String token = accessToken == null ? "" : accessToken;
            launchInLifecycle((scope, cont) -> new SessionExpiredTask(token, this).run(cont));
        }
        return sessionError;
    }

    /** True if a polling error is a session error. */
    public boolean shouldStopPolling(Throwable error) {
        if (error instanceof ServiceException) {
            ServiceException e = (ServiceException) error;
            return e.errorCode == 401 || "unauthorized".equals(e.getMessage()) || "invalid_token".equals(e.getMessage());
        }
        return false;
    }

    /** Applies an updated own profile to currentUser and to every occupant list. */
    public void applyParticipantUpdate(Object profile) {
        if (profile == null) return;
        updateUserInChannels(this, profile);
        refreshHeader();
        refreshUi();
    }

    public static void applyParticipantUpdate(MainActivity activity, Object profile) {
        activity.applyParticipantUpdate(profile);
    }

    /** Compiled form of the suspend update: applies the participant and completes at once. */
    public static Object applyParticipantUpdate(MainActivity activity, Object profile, Continuation<? super Unit> continuation) {
        activity.applyParticipantUpdate(profile);
        return Unit.INSTANCE;
    }

    /** Replaces the user's entries in all occupant lists; returns the merged occupant. */
    public static ChannelOccupant updateUserInChannels(MainActivity activity, Object profile) {
        ChannelOccupant merged = (ChannelOccupant) profile;
        List<ChannelOccupant> updated = new ArrayList<>();
        for (ChannelOccupant occupant : activity.activeLabels) {
            updated.add(occupant.id != null && occupant.id.equals(merged.id) ? merged : occupant);
        }
        activity.activeLabels = updated;
        if (activity.currentUser != null && activity.currentUser.id != null && activity.currentUser.id.equals(merged.id)) {
            activity.currentUser = merged;
        }
        return (merged);
    }

    /** Whether a profile field may be shown for the participant (hidden when blank). */
    public static boolean canShowField(Object participant, String field) {
        if (!(participant instanceof ChannelOccupant)) return false;
        ChannelOccupant p = (ChannelOccupant) participant;
        switch (field) {
            case "statusText":
                return p.statusText != null && !p.statusText.isEmpty();
            case "address":
                return p.address != null && !p.address.isEmpty();
            case "ip":
                return p.lastIp != null && !p.lastIp.isEmpty();
            default:
                return true;
        }
    }

    /** Resets the session (sign-out on this device), with an optional message. */
    public void resetSession(String message) {
        resetSession(message, null);
    }

    /**
     * Resets the voice session: the service disconnects, the connection state and the channel
     * shown are cleared and the UI is refreshed. The sign-in stays (sign-out is resetSessionState).
     */
    public void resetSession(String message, Object reason) {
        retryCount2++;
        startPolling();
        sendServiceAction("pttlab.DISCONNECT", false);
        resetConnectionState(true);
        if (message != null) showErrorBanner(message);
        updateChannelList();
        refreshUi();
        refreshMenu();
    }

    /** Sets or clears (null) the session. */
    public void setSession(String token) {
        if (token == null) {
            sessionEpoch++;
            accessToken = null;
            currentUser = null;
            sessionReady = false;
            resetSession(null);
            showWelcomeDialog();
        } else {
            accessToken = token;
            startSession(0, null, token, false);
        }
    }

    /**
     * Starts the session for a token: fetches profile, channels and connection state through
     * SessionConnectJob. The generation (retryCount2) drops a superseded start.
     */
    public void startSession(int kind, ChannelOccupant profile, String token, boolean fromRestore) {
        if (token == null) return;
        accessToken = token;
        int requestId = ++retryCount2;
        connecting = true;
        updateConnectionBar();
        SessionConnectJob job = new SessionConnectJob(this, profile, token, requestId, fromRestore);
        launchInLifecycle((scope, cont) -> job.invoke(scope, cont));
        startPolling();
        // The realtime event stream asks its tickets with accountId, the session's token.
        accountId = token;
        if (eventSession == null) {
            eventSession = new SessionManager(LifecycleOwnerKt.getLifecycleScope(this),
                    EventTicketLoopKt.eventTicketLoop((Function2) new AccountFetchCoroutine(this, null)),
                    new MainActivityActions(13, this), new MainActivityActions(14, this),
                    new MainActivityActions(15, this), new ActivityCallback(1, this),
                    new MainActivityActions(16, this), new MainActivityActions(17, this), null, 1024 | 4096);
        }
        eventSession.start();
    }

    /** The realtime event stream of the signed-in session (full scope: presence and pokes too). */
    public SessionManager eventSession;

    /** Ends the event stream when the session ends. */
    public void stopEventSession() {
        accountId = null;
        if (eventSession != null) eventSession.stop();
    }

    /**
     * Starts the polling loop (directory, presentation, messages, ...) for the current generation;
     * the loop of an older generation ends on its own when retryCount2 moves on.
     */
    public void startPolling() {
        int generation = retryCount2;
        launchInLifecycle((scope, cont) -> PollingLoopCoroutineKt.pollingLoop(generation, this, scope, cont));
    }

    /** Reloads the profile, channels and presentation of the running session (ReloadChatTask). */
    public static void reloadSession(MainActivity activity) {
        String token = activity.accessToken;
        int requestId = activity.retryCount2;
        if (token != null) activity.launchInLifecycle((scope, cont) -> new app.ptt.ReloadChatTask(requestId, token, activity).invoke(cont));
    }

    public static void refreshProfile(MainActivity activity) {
        activity.refreshHeader();
        activity.refreshMenu();
    }

    /**
     * Post-login actions queued while signed out (pending share, pending link): a shared image
     * first asks for its PM (the "share to PM" picker), then goes out through that PM's input.
     */
    public void processPendingActions() {
        if (pendingShareUri == null || binding == null) return;
        if (pendingShareReady) {
            binding.root.post(new app.appcheck.DispatchRunnable(7, this, messageInput));
        } else if (sessionReady && (sharePicker == null || !sharePicker.isShowing())) {
            showSharePicker();
        }
    }

    private AlertDialog sharePicker;

    /** The "share to PM" picker: the conversations (ConversationListLoader); a row opens that PM. */
    public void showSharePicker() {
        String token = accessToken;
        Uri uri = pendingShareUri;
        if (token == null || uri == null) return;
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Bagikan ke PM", true);
        AlertDialog picker = pair.getFirst();
        // The loader empties its own list under the dialog's title.
        LinearLayout list = createContainer();
        pair.getSecond().addView(list);
        list.addView(createView("Memuat percakapan…", 12.0f, accentColor3));
        Ref.BooleanRef chosen = new Ref.BooleanRef();
        // Closed without a conversation: the share is dropped.
        picker.setOnDismissListener(d -> {
            if (!chosen.element && pendingShareUri == uri) pendingShareUri = null;
        });
        sharePicker = picker;
        int requestId = retryCount2;
        String sourceName = String.valueOf(uri.getLastPathSegment());
        launchInLifecycle((scope, cont) -> app.ptt.ConversationListLoaderKt.ConversationListLoader(requestId, this, picker, list, token, sourceName, chosen, cont));
        dimBehindDialog(picker, 0.8f);
    }

    /** Shows the main deck once the session is ready. */
    public void showMainScreen() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (binding != null) binding.drawerLayout.closeDrawers();
        refreshUi();
        refreshMenu();
        // The feedback state (suggestions, polls) of the new session.
        startChannelSync();
        processPendingActions();
    }

    /** Profile setup for a new account (profile not completed). */
    public void showProfileSetup(String token, boolean cancellable) {
        // Onboarding: display name and own address; SaveProfileAction checks them and sends
        // PUT /v1/me/onboarding (ProfileSubmitter), then the session starts again.
        ChannelOccupant user = currentUser;
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Lengkapi profil", cancellable);
        AlertDialog setup = pair.getFirst();
        setup.setCancelable(cancellable);
        LinearLayout content = pair.getSecond();
        EditText name = addInputField(content, "Nama tampilan", onboardingDraft.optString("displayName", user == null ? "" : user.displayName), android.text.InputType.TYPE_CLASS_TEXT, 100);
        AuthSession address = new AuthSession(this, content, onboardingDraft);
        kotlin.jvm.internal.Ref.ObjectRef<Function0<Unit>> keepDraft = new kotlin.jvm.internal.Ref.ObjectRef<>();
        keepDraft.element = () -> {
            try {
                address.fillDraft(onboardingDraft);
                onboardingDraft.put("displayName", name.getText().toString().trim());
            } catch (org.json.JSONException ignored) {
            }
            return Unit.INSTANCE;
        };
        addButton(content, "SIMPAN", null, new SaveProfileAction(address, name, keepDraft, this, onboardingDraft, false, token, address.locationField, setup));
        dialog = setup;
        dimBehindDialog(setup, 0.9f);
    }

    public void clearSessionViews() {
        activeLabels = new ArrayList<>();
        channelList.clear();
        updateChannelList();
        refreshUi();
    }

    public void showLoginScreen() {
        showWelcomeDialog();
    }

    public void refreshSignInUi() {
        refreshHeader();
        refreshMenu();
    }

    public void refreshPolicyState() {
        reloadSession(this);
    }

    public void applySavedProfile(ChannelOccupant profile) {
        applyParticipantUpdate(profile);
    }

    public void refreshProfileUi() {
        refreshHeader();
        refreshMenu();
        refreshUi();
    }

    /** The account menu (MenuActionTask 9 own profile, 26 settings, 25 presence). */
    public void showAccountMenu() {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Akun", true);
        AlertDialog menu = pair.getFirst();
        LinearLayout content = pair.getSecond();
        addButton(content, "PROFIL SAYA", null, menuAction(menu, 9));
        addButton(content, "STATUS", null, menuAction(menu, 25));
        addButton(content, "PENGATURAN", null, menuAction(menu, 26));
        addButton(content, "KELUAR AKUN", null, new DialogClickAction(this, menu, 12));
        dimBehindDialog(menu, 0.8f);
    }

    private Function1<View, Unit> menuAction(AlertDialog host, int actionId) {
        return v -> {
            host.dismiss();
            new MenuActionTask(actionId, this).invoke();
            return Unit.INSTANCE;
        };
    }

    /** Fetches the own profile (RefreshTask kind 4). */
    public ChannelOccupant getCurrentUser(String accountId) {
        return getAudioRoute().getCurrentUser(accessToken);
    }

    public static String ensureAccessToken(MainActivity activity) {
        String token = activity.accessToken;
        if (token == null) throw new IllegalStateException("not_signed_in");
        return token;
    }

    // =========================================================================================
    // C - connection state rendering and service callbacks
    // =========================================================================================

    /** Runs blocking work off the main thread and delivers the result on it. */
    public void runInBackground(Function0<?> work, Function1<Object, Unit> onSuccess, Function1<Throwable, Unit> onFailure) {
        new Thread(() -> {
            try {
                Object result = work.invoke();
                runOnUiThread(() -> {
                    if (!isDestroyed()) onSuccess.invoke(result);
                });
            } catch (Throwable e) {
                runOnUiThread(() -> {
                    if (!isDestroyed() && onFailure != null) onFailure.invoke(e);
                });
            }
        }, "SibarugaMainWork").start();
    }

    /** The channel a pending switch goes to (pendingSwitchSlug), or null. */
    public static Channel pendingChannel(MainActivity activity) {
        String slug = activity.pendingSwitchSlug;
        if (slug == null) return null;
        for (Channel channel : activity.channelList) {
            if (slug.equals(channel.slug)) return channel;
        }
        return null;
    }

    /** Back to DISCONNECTED; clearChannel also forgets the channel shown. */
    public void resetConnectionState(boolean clearChannel) {
        if (accessToken == null) stopEventSession();
        Job timeout = dataStore;
        if (timeout != null) timeout.cancel(null);
        dataStore = null;
        connectionState = new RoomState("DISCONNECTED", 16382);
        activeChannel = null;
        activeLabels = new ArrayList<>();
        pendingSwitchSlug = null;
        connectStartTime = 0L;
        if (clearChannel) {
            currentChannel = null;
            currentChannelSlug = null;
            channelName = null;
        }
        renderConnectionState();
    }

    /** Renders status text, PTT enable state and the connection bar from connectionState. */
    public void renderConnectionState() {
        PttScreenBinding b = binding;
        if (b == null) return;
        String connection = connectionState.connection;
        String text;
        switch (connection == null ? "" : connection) {
            case "CONNECTED":
                text = monitoring ? "MONITOR" : "TERHUBUNG";
                // In a channel, the pager's swipe reaches the media deck.
                ensurePlayerController();
                break;
            case "CONNECTING":
                text = "MENGHUBUNGKAN…";
                break;
            case "SWITCHING":
                text = "BERPINDAH CH…";
                break;
            case "RECONNECTING":
                text = "MENYAMBUNG ULANG…";
                break;
            default:
                text = activeChannel == null ? "PILIH CHANNEL" : "TERPUTUS";
                break;
        }
        b.statusText.setText(text);
        updatePttControls(this);
        updateConnectionBar();
    }

    /** Shows progress in the status row while a connect or session start runs. */
    public void updateConnectionBar() {
        PttScreenBinding b = binding;
        if (b == null) return;
        boolean busy = connecting || "CONNECTING".equals(connectionState.connection) || "SWITCHING".equals(connectionState.connection) || "RECONNECTING".equals(connectionState.connection);
        b.avatarProgress.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    /** Runs queued channel events and pending share/link actions. */
    public void processPendingEvents() {
        if (!isForeground || binding == null) return;
        if (hasPendingUpdate) {
            hasPendingUpdate = false;
            startChannelSync();
        }
        // The audio TX consent follows the poll while a request is pending or the user is in a channel,
        // so the target is asked and the asker's wait moves on without a tap.
        AudioTxConsentManager consent = getTxAudioPermissionModel();
        if (consent.pendingSessionId != null || consent.getSessionSource().invoke() != null) consent.syncSession();
        processPendingActions();
    }

    public static void processPendingEvents(MainActivity activity) {
        activity.processPendingEvents();
    }

    public static void refreshSession(MainActivity activity) {
        activity.refreshUi();
        activity.refreshMenu();
        activity.updateChannelList();
    }

    /** Answer that declines the terms (DialogClickAction 16): ends the sign-in on this device. */
    public void restartSession(AlertDialog dialog, boolean reconnect, boolean refresh) {
        // "TIDAK SETUJU / KELUAR" (DialogClickAction 16): signs out (the server too when reconnect)
        // and, with refresh, reopens the welcome dialog.
        launchInLifecycle((scope, cont) -> ResetSessionStateKt.resetSessionState(reconnect, this, dialog, refresh, cont));
    }

    /** Leaves monitor (listen-only) mode. */
    public void stopMonitorMode() {
        monitoring = false;
        channelsLoaded = false;
        monitorPending = false;
        getPreferences().edit().putBoolean("monitor_mode", false).apply();
        sendServiceAction("pttlab.DISCONNECT", false);
        refreshUi();
        refreshMenu();
    }

    public void leaveMonitorMode() {
        stopMonitorMode();
    }

    /** Before pttlab.CONNECT: state CONNECTING and a connect timestamp. */
    public static void prepareServiceConnect(MainActivity activity) {
        activity.connectStartTime = android.os.SystemClock.elapsedRealtime();
        activity.connectionState = new RoomState("CONNECTING", 16382);
        activity.renderConnectionState();
    }

    public static void showConnectionError(String message, MainActivity activity) {
        activity.connecting = false;
        activity.showErrorBanner(message);
        activity.renderConnectionState();
    }

    /** A channel switch begins: the old channel's views are reset. */
    public void onChannelSwitchStarted() {
        switchAnnounced = true;
        resetChannelViews();
        renderConnectionState();
    }

    /** Extra pttlab.CONNECT values taken from the settings. */
    public Bundle buildServiceExtras() {
        SharedPreferences prefs = getPreferences();
        Bundle extras = new Bundle();
        extras.putBoolean("mic_agc", prefs.getBoolean("mic_agc", true));
        extras.putBoolean("wired_mic_agc", prefs.getBoolean("wired_mic_agc", true));
        extras.putBoolean("music_compressor", prefs.getBoolean("music_compressor", true));
        extras.putString("mic_source", prefs.getString("mic_source", "builtin"));
        // The account's server AGC config (fetched by AudioConfigFetcher) as the service's snapshot.
        ChannelOccupant user = currentUser;
        if (user != null && user.id != null) {
            Intent snapshot = new Intent();
            app.ptt.MicAgcManager.Companion.putMicAgcSnapshot(snapshot, prefs, user.id);
            extras.putAll(snapshot.getExtras());
        }
        return extras;
    }

    /** Forgets the voice session before a manual reconnect. */
    public void resetVoiceSession() {
        activeSpeakerKey = null;
        currentGroupId = null;
        activeLabels = new ArrayList<>();
        connectionState = new RoomState("RECONNECTING", 16382);
        renderConnectionState();
    }

    /**
     * Suspend form (compiled): after the caller's pttlab.RECONNECT, the session is reset when it is
     * not CONNECTED within 90 s (RestartCheck).
     */
    public Object reconnect(Continuation<? super Unit> continuation) {
        return app.ptt.RestartCheckKt.restartCheck(this, continuation);
    }

    /** After a private message was sent: clears the thread's composer if it still holds the sent text. */
    public static void requestConnect(MainActivity activity, Object connectCallback, String messageText, Object replyTarget) {
        clearInputIfMatches(activity, (EditText) connectCallback, messageText, replyTarget);
    }

    public static void updateChannelKey(String key, MainActivity activity) {
        activity.channelKey = key;
        activity.showErrorBanner(activity.describeError(key));
    }

    /** The service reports the channel joined. */
    public static void onChannelJoined(MainActivity activity) {
        activity.connecting = false;
        activity.connectStartTime = 0L;
        String slug = activity.activeChannel;
        if (slug != null) activity.getPreferences().edit().putString("last_channel", slug).apply();
        if (slug != null) activity.startChannelJobs(slug);
        activity.refreshUi();
        activity.refreshMenu();
    }

    public static void onConnectRequest(String requestId, MainActivity activity) {
        activity.currentTag = requestId;
    }

    /**
     * The per-channel jobs of a joined channel: channel events (ConnectionPollTask), like events
     * (LikeEventPoller) and the audio configuration (AudioConfigFetcher). Older ones are cancelled.
     */
    void startChannelJobs(String slug) {
        Job events = backgroundJob;
        if (events != null) events.cancel(null);
        backgroundJob = launchInLifecycle((scope, cont) -> ConnectionPollTaskKt.ConnectionPollTask(this, cont));
        Job likes = contactList;
        if (likes != null) likes.cancel(null);
        // The like feed resumes from the cursors the poller saved for this channel.
        lastUpdateTime2 = getPreferences().getLong("like_event_cursor_" + slug, 0L);
        lastMessage = getPreferences().getString("like_event_since_" + slug, null);
        LikeEventPoller poller = new LikeEventPoller(this, slug, "like_event_cursor_" + slug);
        contactList = launchInLifecycle((scope, cont) -> poller.poll(scope, cont));
        if (!channelActive) {
            channelActive = true;
            launchInLifecycle((scope, cont) -> new AudioConfigFetcher(this).run(cont));
        }
    }

    /** Renders the connection; stable = still connected to the same channel, txFlipped = TX changed. */
    public static void renderConnection(MainActivity activity, boolean stable, boolean txFlipped) {
        // A lost connection starts the 90 s reconnect watchdog once (ReconnectWatchdog).
        if ("RECONNECTING".equals(activity.connectionState.connection) && activity.connectStartTime == 0L) {
            activity.connectStartTime = android.os.SystemClock.elapsedRealtime();
            activity.pttSession = activity.launchInLifecycle((scope, cont) -> ReconnectWatchdogKt.ReconnectWatchdog(scope, activity, cont));
        }
        if (!stable) activity.renderConnectionState();
        if (txFlipped || !stable) updatePttControls(activity);
        activity.renderConnectionStats();
    }

    public static void clearVisualStateRequest(MainActivity activity) {
        activity.activeSessionKey = null;
    }

    private Job visualStateJob;

    /** The running visual-state timeout job, if any. */
    public static Job visualStateTimeout(MainActivity activity) {
        return activity.visualStateJob;
    }

    public static void hideStateOverlay(MainActivity activity) {
        if (activity.binding != null) activity.binding.overlayFrame.setVisibility(View.GONE);
    }

    /** A prepared (service-side) session exists for the channel shown. */
    public static boolean hasPreparedSession(MainActivity activity) {
        return activity.currentChannelSlug != null && activity.currentChannelSlug.equals(activity.activeChannel);
    }

    public static void restorePreparedSession(MainActivity activity) {
        activity.sendServiceAction("pttlab.RESUME_CHANNEL", false);
    }

    public static void refreshSessionControls(MainActivity activity) {
        activity.refreshMenu();
        updatePttControls(activity);
    }

    /** PTT button state: enabled while connected, not monitoring and not locked. */
    public static void updatePttControls(MainActivity activity) {
        PttScreenBinding b = activity.binding;
        if (b == null) return;
        boolean connected = "CONNECTED".equals(activity.connectionState.connection);
        b.pttButton.setEnabled(connected && !activity.monitoring);
        b.pttButton.setAlpha(connected && !activity.monitoring ? 1.0f : 0.5f);
        b.pttStatusText.setText(activity.connectionState.transmitting ? "TX" : (activity.isPaused ? "TERKUNCI" : ""));
    }

    public static void onConnectedUpdate(MainActivity activity) {
        activity.refreshUi();
    }

    public static void showStatusMessage(String message, MainActivity activity) {
        activity.showErrorBanner(message);
    }

    /** Channels the service has released are dropped from the shown state. */
    public void refreshReleasedChannels() {
        channelCache.clear();
        updateChannelList();
    }

    public void renderRecordTiming() {
        PttScreenBinding b = binding;
        if (b == null) return;
        RoomState state = connectionState;
        if (state.recordDurationMs > 0) {
            b.recordProgress.setVisibility(View.VISIBLE);
            b.timerText.setText(formatElapsedTime());
        } else {
            b.recordProgress.setVisibility(View.GONE);
            b.timerText.setText("");
        }
    }

    /** Remaining record time as m:ss. */
    public String formatElapsedTime() {
        long remaining = Math.max(0L, connectionState.recordDurationMs - connectionState.recordElapsedMs) / 1000L;
        return String.format(Locale.US, "%d:%02d", remaining / 60, remaining % 60);
    }

    public void renderConnectionStats() {
        PttScreenBinding b = binding;
        if (b == null) return;
        String traffic = connectionState.traffic == null ? "" : connectionState.traffic;
        b.footerText.setText(connectionState.pingMs > 0 ? connectionState.pingMs + " ms " + traffic : traffic);
    }

    public void onConnectionActive() {
        elapsedMillis = android.os.SystemClock.elapsedRealtime();
        refreshUi();
    }

    public void renderPhoneCallState() {
        PttScreenBinding b = binding;
        if (b == null) return;
        b.hintText.setVisibility(inCall ? View.VISIBLE : View.GONE);
        if (inCall) b.hintText.setText("Panggilan telepon aktif");
        updatePttControls(this);
    }

    public void unbindPlaybackService() {
        PlaybackController2 controller = playerController;
        playerController = null;
        if (controller != null) controller.setVisible(false);
        if (deckPreDraw != null && binding != null) binding.root.getViewTreeObserver().removeOnPreDrawListener(deckPreDraw);
        deckPreDraw = null;
    }

    private ViewportPreDrawListener deckPreDraw;

    /**
     * The media deck of the main screen (PlaybackController2 over the pager's player pane and the
     * floating host), built on first use; the pager's swipes (ActionDispatcher kinds 7 and 8) go to it.
     */
    public PlaybackController2 ensurePlayerController() {
        if (playerController != null) return playerController;
        PttScreenBinding b = binding;
        RoomViews views = new RoomViews(b.root, b.mediaPager, (LinearLayout) b.mediaPager.findViewById(net.cyvivan.sibaruga.pttapp.R.id.personalPlayerContainer),
                b.floatingHost, b.contentFrame, b.mediaDeckPanel);
        StateStore<AccessState> access = new StateStore<>(() -> new AccessState(
                connectionState.connection == null ? "DISCONNECTED" : connectionState.connection,
                isServiceBound || serviceMessenger != null, sessionReady, activeChannel != null,
                b.contentFrame.getVisibility() == View.VISIBLE && b.contentFrame.getChildCount() > 0));
        StateStore<Boolean> webAllowed = new StateStore<>(() -> !isFinishing() && !isDestroyed());
        Actions actions = new Actions(
                new ActionDispatcher(1, this, MainActivity.class, "showErrorBanner", "showErrorBanner(Ljava/lang/String;)V", 0, 6),
                new MainActivityActions(20, this), new MainActivityCommand(3, this),
                new MenuActionTask(7, this), new MenuActionTask(8, this), new MainActivityCommand(4, this));
        PlaybackController2 controller = new PlaybackController2(this, views, access, webAllowed, actions);
        b.mediaPager.setOnSwipe(new ActionDispatcher(1, controller, PlaybackController2.class, "setVisible", "setVisible(Z)V", 0, 7));
        b.mediaPager.setOnPrepareSwipe(new ActionDispatcher(1, controller, PlaybackController2.class, "prepareSwipe", "prepareSwipe(Z)Z", 0, 8));
        deckPreDraw = new ViewportPreDrawListener(controller);
        b.root.getViewTreeObserver().addOnPreDrawListener(deckPreDraw);
        playerController = controller;
        return controller;
    }

    public void renderChannelState() {
        // The voice avatar stands for the room's speaker: the first transmitting occupant (LikeSender
        // animates a like from it).
        activeSpeakerKey = null;
        for (ChannelOccupant occupant : activeLabels) {
            if (occupant.transmitting) {
                activeSpeakerKey = occupant.id;
                break;
            }
        }
        // The level meters follow the speakers: the transmitting occupants, and the own user while
        // transmitting or in record playback, who is then the one the levels stand for.
        currentSpeakerKeys.clear();
        for (ChannelOccupant occupant : activeLabels) if (occupant.transmitting && occupant.id != null) currentSpeakerKeys.add(occupant.id);
        String ownId = currentUser != null ? currentUser.id : null;
        boolean ownAudio = ownId != null && (connectionState.transmitting || connectionState.recordPlayback);
        if (ownAudio) currentSpeakerKeys.add(ownId);
        currentGroupId = ownAudio ? ownId : activeSpeakerKey;
        announceRosterChanges();
        renderRoster();
        // Once the room's users are on the roster, users who come later are arrivals.
        rosterSeeded = !rosterTiles.isEmpty();
        updateChannelList();
        renderConnectionState();
        refreshHeader();
    }

    /** The roster's order for the connected channel (SlugCache: transmitting first, arrivals held at the end for 2 s). */
    public SlugCache rosterOrder = new SlugCache();
    /** The roster's tiles in the stage's reactionRow, by user id. */
    public final LinkedHashMap<String, LinearLayout> rosterTiles = new LinkedHashMap<>();
    /** Whether the room's users of the channel are on the roster (set after the room's state is applied). */
    private boolean rosterSeeded;
    /** Orders the roster again once a held arrival or pinned id of SlugCache expires. */
    private final Runnable rosterWake = this::renderRoster;

    /**
     * The roster of the connected channel: one tile per occupant in the stage's reactionRow (avatar,
     * level meter, name, badges), ordered by SlugCache. A tile is kept while its look is unchanged,
     * so its avatar (avatarViews) and meter (visualizerViews) stay the views likes and levels find.
     */
    public void renderRoster() {
        PttScreenBinding b = binding;
        if (b == null) return;
        mainHandler.removeCallbacks(rosterWake);
        Channel channel = findBySlug(activeChannel);
        ArrayList<ChannelOccupant> members = rosterMembers(channel);
        // "Sembunyikan broadcaster dari daftar pengguna": the channel's hideBroadcasters, parsed into recordingAllowed.
        if (channel != null && channel.recordingAllowed) members.removeIf(member -> member.broadcaster);
        List<ChannelOccupant> ordered = members;
        if (!members.isEmpty()) {
            // Until the room's users are on the roster the members are pinned; later ones hold new arrivals at the end.
            int flags = rosterSeeded && channel.slug.equals(rosterOrder.slug) ? 32 | 64 | 128 : 32 | 64;
            ordered = SlugCache.refresh(rosterOrder, channel.slug, members, true, blockedUserIds, android.os.SystemClock.uptimeMillis(), null, false, flags);
            if (rosterOrder.nextWake != null) mainHandler.postDelayed(rosterWake, rosterOrder.nextWake);
        }
        Set<String> listed = new LinkedHashSet<>();
        for (ChannelOccupant member : ordered) listed.add(member.id);
        for (String id : new ArrayList<>(rosterTiles.keySet())) {
            if (!listed.contains(id)) b.reactionRow.removeView(dropRosterTile(id));
        }
        // "Hilangkan logo kecil kanan": the channel's hideRosterLogo, parsed into locked.
        boolean hideLogo = channel != null && channel.locked;
        boolean light = getPreferences().getBoolean("lightweight_mode", false);
        for (int i = 0; i < ordered.size(); i++) {
            ChannelOccupant member = ordered.get(i);
            boolean dimmed = blockedUserIds.contains(member.id);
            String look = member.avatarUrl + "|" + member.roles + "|" + member.citizen + "|" + member.eventActive + "|" + member.eventLabel + "|" + member.windowsClient + "|" + member.os + "|" + member.device
                    + "|" + member.metadataVisible + "|" + (member.grade == null) + (member.points == null) + "|" + dimmed;
            LinearLayout tile = rosterTiles.get(member.id);
            if (tile == null || !look.equals(tile.getTag())) {
                if (tile != null) b.reactionRow.removeView(dropRosterTile(member.id));
                tile = buildRosterTile(member, dimmed);
                tile.setTag(look);
                rosterTiles.put(member.id, tile);
            } else {
                LinearLayout badges = (LinearLayout) tile.getChildAt(3);
                ChatHelpersKt.bindNameWithRole((TextView) tile.getChildAt(2), member.displayName, member.roles, 12);
                ChatHelpersKt.updateMetadataRow(member, badges, "grade", "G", member.grade, "Grade");
                ChatHelpersKt.updateMetadataRow(member, badges, "points", "P", member.points, "Poin");
                ChatHelpersKt.updateMetadataRow(member, badges, "likes", "\u2764", member.likeCount, "Like");
            }
            tile.setOnClickListener(new ItemClickListener(member, this, 0));
            // A long press is the per-user pick (UiActionTask 5): the private room's actions, or the moderation menu.
            tile.setOnLongClickListener(v -> {
                Channel selected = findSelectedChannel();
                if (selected != null) new UiActionTask(this, member, privateState(selected.privateRoom), 5).invoke();
                return true;
            });
            View logo = tile.findViewWithTag("roster_windows_badge");
            if (logo != null) logo.setVisibility(hideLogo ? View.GONE : View.VISIBLE);
            ((SibarugaAudioVisualizerView) tile.getChildAt(1)).setLightweightMode(light);
            if (b.reactionRow.getChildAt(i) != tile) {
                b.reactionRow.removeView(tile);
                b.reactionRow.addView(tile, i);
            }
        }
    }

    /**
     * The connected channel's occupants: the own user and the room's users, each with the profile
     * the directory lists for it, else the one last cached (ConversationStore).
     */
    private ArrayList<ChannelOccupant> rosterMembers(Channel channel) {
        ArrayList<ChannelOccupant> members = new ArrayList<>();
        // Nothing while a switch is under way (currentChannel is its target until the room is connected).
        if (channel == null || currentChannel != null || !"CONNECTED".equals(connectionState.connection)) return members;
        Map<String, ChannelOccupant> listed = new HashMap<>();
        for (Object occupant : channel.occupants) {
            if (occupant instanceof ChannelOccupant) listed.put(((ChannelOccupant) occupant).id, (ChannelOccupant) occupant);
        }
        String ownId = currentUser != null ? currentUser.id : null;
        if (ownId != null && !monitoring) members.add(listed.containsKey(ownId) ? listed.get(ownId) : currentUser);
        for (ChannelOccupant live : activeLabels) {
            if (live.id == null || live.id.isBlank() || live.id.startsWith("monitor:") || live.id.equals(ownId)) continue;
            ChannelOccupant known = listed.get(live.id);
            members.add(ChatHelpersKt.mergeUsers(known != null ? known : getUserPanel().loadProfile(live.id), live));
        }
        return members;
    }

    /**
     * One roster tile: the avatar (ActivityCallback 0: attachProfileView), the user's level meter,
     * the name with its team badge and the badge row (RosterBadges 5); a tap opens the user's card.
     */
    private LinearLayout buildRosterTile(ChannelOccupant member, boolean dimmed) {
        MessageViewFactory factory = messageViewFactory.getValue();
        LinearLayout tile = new LinearLayout(this);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER_HORIZONTAL);
        tile.setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
        FrameLayout avatarFrame = new FrameLayout(this);
        factory.callback.invoke(avatarFrame, member);
        tile.addView(avatarFrame, new LinearLayout.LayoutParams(dpToPx(70), dpToPx(70)));
        SibarugaAudioVisualizerView meter = new SibarugaAudioVisualizerView(this, null);
        meter.setMode(VisualizerMode.ROW);
        tile.addView(meter, new LinearLayout.LayoutParams(dpToPx(70), dpToPx(12)));
        TextView name = factory.createText("", 11.0f, textColor, true);
        name.setSingleLine(true);
        name.setMaxWidth(dpToPx(90));
        ChatHelpersKt.bindNameWithRole(name, member.displayName, member.roles, 12);
        tile.addView(name);
        LinearLayout badges = new LinearLayout(this);
        badges.setOrientation(LinearLayout.HORIZONTAL);
        badges.setGravity(Gravity.CENTER);
        factory.rosterBadges.addRoleBadges(badges, avatarFrame, member, dimmed);
        chat.roster.RosterBadges.addMetadataChip(member, badges, factory.rosterBadges, dimmed, "grade", "G", member.grade, "Grade", accentColor);
        chat.roster.RosterBadges.addMetadataChip(member, badges, factory.rosterBadges, dimmed, "points", "P", member.points, "Poin", accentColor2);
        chat.roster.RosterBadges.addMetadataChip(member, badges, factory.rosterBadges, dimmed, "likes", "\u2764", member.likeCount, "Like", 0xFFFF5C8A);
        tile.addView(badges);
        avatarViews.put(member.id, avatarFrame.getChildAt(0));
        visualizerViews.put(member.id, meter);
        return tile;
    }

    /** Forgets a user's tile with its avatar and meter; returns the tile. */
    private LinearLayout dropRosterTile(String id) {
        avatarViews.remove(id);
        visualizerViews.remove(id);
        return rosterTiles.remove(id);
    }

    /** The join chip over the stage (SibarugaChannelPresenceOverlay) with the user's name and avatar. */
    private void showJoinChip(String id) {
        if (binding == null) return;
        for (ChannelOccupant live : activeLabels) {
            if (!id.equals(live.id)) continue;
            ChannelOccupant user = live.avatarUrl == null || live.avatarUrl.isBlank() ? ChatHelpersKt.mergeUsers(getUserPanel().loadProfile(id), live) : live;
            binding.presenceOverlay.enqueue(user.displayName, user.avatarUrl, textColor, user.vipActive, id, () -> Unit.INSTANCE, new ActivityCallback(2, this));
            return;
        }
    }

    // =========================================================================================
    // H - channel list, selection, private rooms, channel management
    // =========================================================================================

    private Channel findBySlug(String slug) {
        if (slug == null) return null;
        for (Channel channel : channelList) {
            if (slug.equals(channel.slug)) return channel;
        }
        return null;
    }

    /** The selected channel (the one shown, else the connected one) or null. */
    public Channel findSelectedChannel() {
        Channel shown = findBySlug(currentChannelSlug);
        return shown != null ? shown : findBySlug(activeChannel);
    }

    /** Rebuilds the channel list view from channelList (filtered by searchQuery). */
    public void updateChannelList() {
        submitChannelItems(buildChannelItems(this, channelList));
    }

    /** The rows to show: channels matching the filter, in list order. */
    public static List<Channel> buildChannelItems(MainActivity activity, List<Channel> channels) {
        String query = activity.filterVisible ? activity.filterQuery : activity.searchQuery;
        List<Channel> items = new ArrayList<>();
        for (Channel channel : channels) {
            if (query == null || query.isEmpty()
                    || (channel.name != null && channel.name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))
                    || (channel.slug != null && channel.slug.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))
                    || (channel.channelLabel != null && channel.channelLabel.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))
                    || (channel.channelNumber != null && String.valueOf(channel.channelNumber).equals(query.trim()))) {
                items.add(channel);
            }
        }
        return items;
    }

    /** Renders the channel rows into the side panel; a tap joins, a long tap manages. */
    private LinearLayout channelRows;

    public void submitChannelItems(List<Channel> items) {
        PttScreenBinding b = binding;
        if (b == null) return;
        // The rows fill the drawer's sideFrame (a scrolling list); its title, button and media view stay.
        LinearLayout list = channelRows;
        if (list == null) {
            list = channelRows = new LinearLayout(this);
            list.setOrientation(LinearLayout.VERTICAL);
            android.widget.ScrollView scroll = new android.widget.ScrollView(this);
            scroll.addView(list);
            b.sideFrame.addView(scroll);
        }
        list.removeAllViews();
        for (Channel channel : items) {
            boolean selected = channel.slug != null && channel.slug.equals(currentChannelSlug);
            boolean connected = channel.slug != null && channel.slug.equals(activeChannel);
            MarqueeTextView row = createLabel(channel.name == null ? channel.slug : channel.name, 14.0f, connected ? accentColor : (selected ? accentColor2 : textColor), selected);
            row.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));
            row.setOnClickListener(new ChannelClickListener(false, false, this, channel));
            row.setOnLongClickListener(new ItemLongClickListener(this, channel));
            // The row's logo sits left of the name (updateChannelCard shows it only when the channel has one).
            LinearLayout line = new LinearLayout(this);
            line.setGravity(Gravity.CENTER_VERTICAL);
            FrameLayout iconContainer = new FrameLayout(this);
            ImageView icon = new ImageView(this);
            iconContainer.addView(icon, new FrameLayout.LayoutParams(dpToPx(28), dpToPx(28)));
            line.addView(iconContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout info = new LinearLayout(this);
            info.addView(row);
            LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            line.addView(info, infoParams);
            updateChannelCard(channel, icon, iconContainer, info, infoParams, row, null, null, this);
            list.addView(line);
        }
        if (items.isEmpty()) list.addView(createView(searchQuery.isEmpty() ? "Belum ada channel." : "Tidak ada channel yang cocok.", 12.0f, accentColor3));
    }

    /** Replaces channelList with new channels, then refreshes the list and the UI. */
    public void updateChannels(Object channels) {
        // A directory snapshot carries its rooms; any other value is the channel list itself.
        if (channels instanceof ChannelDirectory) channels = ((ChannelDirectory) channels).rooms;
        channelList.clear();
        if (channels instanceof List) {
            for (Object channel : (List<?>) channels) channelList.add((Channel) channel);
        }
        updateChannelList();
        refreshUi();
    }

    public void setChannels(Object list) {
        updateChannels(list);
    }

    public void applyChannelList(Object list) {
        updateChannels(list);
    }

    /** Rooms annotated with unread change counts (userStates keyed by slug). */
    public static List<?> withChangeCounts(MainActivity activity, List<?> rooms) {
        // The per-channel counts are kept in userStates (filled by PttStateReceiver); the rooms are
        // passed on in directory order.
        return new ArrayList<>(rooms);
    }

    /** True when the channel's policy map has the named policy on. */
    public boolean isPolicyEnabled(Channel channel, String policy) {
        if (channel == null || channel.policy == null) return false;
        Object value = channel.policy.get(policy);
        return Boolean.TRUE.equals(value);
    }

    /** Restarts the channel state sync loop (ChannelStateSync). */
    public void startChannelSync() {
        String token = accessToken;
        if (token == null) return;
        int scopeId = retryCount2;
        launchInLifecycle((scope, cont) -> ChannelStateSyncKt.ChannelStateSync(this, token, scope, scopeId, cont));
    }

    /** Action menu of a channel (ChannelDialogAction kinds). */
    public void showChannelActions(Channel channel) {
        if (channel == null) return;
        Pair<AlertDialog, LinearLayout> pair = buildDialog(channel.name == null ? channel.slug : channel.name, true);
        AlertDialog menu = pair.getFirst();
        LinearLayout content = pair.getSecond();
        addButton(content, "MASUK CH", null, new ChannelDialogAction(this, channel, menu, 16));
        addButton(content, "PESAN CH", null, v -> {
            menu.dismiss();
            openChannelMessages(channel);
            return Unit.INSTANCE;
        });
        addButton(content, "PANEL CH", null, new ChannelDialogAction(this, channel, menu, 8));
        addButton(content, "RINGKASAN CH", null, new ChannelDialogAction(this, channel, menu, 11));
        addButton(content, "MENU CH", null, new ChannelDialogAction(this, channel, menu, 21));
        // The own account's policy exception (ChannelDialogAction 20), for those the moderation
        // menu offers the channel policy section.
        if (hasOperatorAccess() || (channel.permissions != null && (channel.permissions.contains("session_override") || channel.permissions.contains("manage_privileges")))) {
            addButton(content, "PENGECUALIAN KEBIJAKAN CH", null, new ChannelDialogAction(this, channel, menu, 20));
        }
        addButton(content, "TUTUP", null, v -> {
            menu.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(menu, 0.8f);
    }

    /** Channel management sheet (identity, function, quality, rules, images). */
    public void showChannelManageSheet(Channel channel) {
        if (channel == null) return;
        Pair<AlertDialog, LinearLayout> pair = buildDialog("KELOLA CH · " + (channel.name == null ? channel.slug : channel.name), true);
        AlertDialog sheet = pair.getFirst();
        LinearLayout content = pair.getSecond();
        addButton(content, "NO.CH, NAMA CH", null, new ChannelDialogAction(this, channel, sheet, 3));
        addButton(content, "FUNGSI & PENEMPATAN", null, new ChannelDialogAction(this, channel, sheet, 4));
        addButton(content, "KUALITAS AUDIO CH", null, new ChannelDialogAction(this, channel, sheet, 5));
        addButton(content, "JINGLE CH", null, new ChannelDialogAction(this, channel, sheet, 6));
        addButton(content, "TOPIK & TATA TERTIB CH", null, new ChannelDialogAction(this, channel, sheet, 7));
        addButton(content, "OVERLAY CH", null, v -> {
            sheet.dismiss();
            showChannelOverlayForm(channel);
            return Unit.INSTANCE;
        });
        addButton(content, "TEKS OVERLAY CH", null, v -> {
            sheet.dismiss();
            showChannelTextForm(channel, "TEKS OVERLAY CH", 0);
            return Unit.INSTANCE;
        });
        addButton(content, "RUNNING TEXT CH", null, v -> {
            sheet.dismiss();
            showChannelTextForm(channel, "RUNNING TEXT CH", 1);
            return Unit.INSTANCE;
        });
        addButton(content, "LOGO CH", null, new ChannelDialogAction(this, channel, sheet, 9));
        addButton(content, "BACKGROUND CH", null, new ChannelDialogAction(this, channel, sheet, 14));
        addButton(content, "BACKGROUND PANGGUNG", null, new ChannelDialogAction(this, channel, sheet, 15));
        // The attendance-status board of the channel (ChannelDialogAction 2 → EventModeLoader).
        addButton(content, "MODE EVENT", null, new ChannelDialogAction(this, channel, sheet, 2));
        addButton(content, "TUTUP", null, v -> {
            sheet.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(sheet, 0.8f);
    }

    /** The channel's current entry in the directory, or the given one when it is no longer there. */
    private Channel currentEntry(Channel channel) {
        for (Channel entry : channelList) if (entry.slug != null && entry.slug.equals(channel.slug)) return entry;
        return channel;
    }

    /** The channel's overlay notice: active, title, text, duration and window (FormActionListener kind 2). */
    public void showChannelOverlayForm(Channel channel) {
        Channel target = currentEntry(channel);
        Pair<AlertDialog, LinearLayout> pair = buildDialog("OVERLAY CH", true);
        AlertDialog form = pair.getFirst();
        LinearLayout content = pair.getSecond();
        prepareForm(content);
        CheckBox active = new CheckBox(this);
        active.setText("Aktif");
        active.setTextColor(-1);
        active.setChecked(target.overlayActive);
        content.addView(active);
        EditText title = addInputField(content, "Judul", target.overlayTitle, 0, 24);
        EditText text = addTextArea(content, "Pesan overlay", target.overlayText, 4);
        EditText duration = addInputField(content, "Durasi tampil (detik)", String.valueOf(target.maxUsers), 2, 8);
        EditText starts = addInputField(content, "Mulai (opsional · ISO 8601)", target.overlayStartsAt, 0, 24);
        EditText ends = addInputField(content, "Selesai (opsional · ISO 8601)", target.overlayEndsAt, 0, 24);
        addButton(content, "SIMPAN", null, new FormActionListener(duration, this, form, title, text, active, starts, ends, target));
        addButton(content, "TUTUP", null, v -> {
            form.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(form, 0.8f);
    }

    /** One text of the channel's presentation: 0 the overlay text, 1 the running text (MediaTextUpdater). */
    public void showChannelTextForm(Channel channel, String title, int mode) {
        Channel target = currentEntry(channel);
        Pair<AlertDialog, LinearLayout> pair = buildDialog(title, true);
        AlertDialog form = pair.getFirst();
        LinearLayout content = pair.getSecond();
        prepareForm(content);
        EditText input = addTextArea(content, mode == 0 ? "Pesan overlay" : "Running text", mode == 0 ? target.overlayText : target.runningText, 3);
        addButton(content, "SIMPAN", null, new MediaTextUpdater(this, form, target, input, mode));
        addButton(content, "TUTUP", null, v -> {
            form.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(form, 0.8f);
    }

    /**
     * The channel panel (ButtonActions kinds): class and limits for an admin, broadcaster
     * visibility where the policy allows it, leaving the broadcaster role, and the manage sheet.
     */
    public void openChannelPanel(Channel channel) {
        if (channel == null) return;
        Pair<AlertDialog, LinearLayout> pair = buildDialog("PANEL CH · " + (channel.name == null ? channel.slug : channel.name), true);
        AlertDialog panel = pair.getFirst();
        LinearLayout content = pair.getSecond();
        kotlin.jvm.internal.Ref.ObjectRef<Channel> holder = new kotlin.jvm.internal.Ref.ObjectRef<>();
        holder.element = channel;
        if (currentUser != null && currentUser.roles != null && currentUser.roles.contains("admin")) {
            addButton(content, "KELAS CH", null, new ButtonActions(panel, this, holder, 0));
            addButton(content, "BATAS CH", null, new ButtonActions(panel, this, holder, 1));
            addButton(content, "KEBIJAKAN CH", null, v -> {
                panel.dismiss();
                showChannelPolicyDialog(channel);
                return Unit.INSTANCE;
            });
        }
        if (channel.isRestricted() && isPolicyEnabled(channel, "hideBroadcasters")) addButton(content, "VISIBILITAS BROADCASTER", null, new ButtonActions(panel, this, holder, 2));
        if (channel.isRestricted() && channel.guestListed) addButton(content, "BERHENTI SEBAGAI BROADCASTER", null, new ButtonActions(panel, this, holder, 3));
        addButton(content, "KELOLA CH", null, new ButtonActions(panel, this, holder, 4));
        addButton(content, "TUTUP", null, v -> {
            panel.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(panel, 0.8f);
    }

    /**
     * The channel's policy: one flag per key of its policy map, and on a restricted channel the two
     * hide settings and the PTT button text where the policy has them (ViewActionHandler kind 1).
     */
    public void showChannelPolicyDialog(Channel channel) {
        Channel target = currentEntry(channel);
        Pair<AlertDialog, LinearLayout> pair = buildDialog("KEBIJAKAN CH", true);
        AlertDialog dialog = pair.getFirst();
        LinearLayout content = pair.getSecond();
        prepareForm(content);
        LinkedHashMap<String, CheckBox> flags = new LinkedHashMap<>();
        // A key with a control of its own below (the two hide settings, the PTT text) gets no flag box.
        List<String> settings = java.util.Arrays.asList("hideRosterLogo", "hideBroadcasters", "pttButtonText");
        for (Object key : target.policy.keySet()) {
            if (!settings.contains(key)) flags.put((String) key, policyBox(content, (String) key, isPolicyEnabled(target, (String) key), true));
        }
        CheckBox hideLogo = policyBox(content, "Hilangkan logo kecil kanan", target.locked, target.isRestricted() && isPolicyEnabled(target, "hideRosterLogo"));
        CheckBox hideBroadcasters = policyBox(content, "Sembunyikan broadcaster dari daftar pengguna", target.recordingAllowed, target.isRestricted() && isPolicyEnabled(target, "hideBroadcasters"));
        EditText pttText = addInputField(content, "Teks tombol PTT", target.pttButtonText, 0, 24);
        pttText.setEnabled(target.isRestricted() && isPolicyEnabled(target, "pttButtonText"));
        addButton(content, "SIMPAN", null, new ViewActionHandler(this, target, flags, hideLogo, hideBroadcasters, pttText, dialog));
        addButton(content, "TUTUP", null, v -> {
            dialog.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(dialog, 0.8f);
    }

    /** A checkbox of the policy dialog; one that is not saved for the channel is greyed out. */
    private CheckBox policyBox(LinearLayout content, String text, boolean checked, boolean enabled) {
        CheckBox box = new CheckBox(this);
        box.setText(text);
        box.setChecked(checked);
        box.setEnabled(enabled);
        box.setTextColor(enabled ? -1 : accentColor3);
        content.addView(box);
        return box;
    }

    public void openChannelSheet(Channel channel) {
        showChannelManageSheet(channel);
    }

    /** Overview of a channel: topic, occupants and the join button. */
    public void openChannelOverview(Channel channel) {
        Pair<AlertDialog, LinearLayout> pair = buildDialog(channel.name == null ? channel.slug : channel.name, true);
        AlertDialog overview = pair.getFirst();
        LinearLayout content = pair.getSecond();
        if (channel.topic != null && !channel.topic.isEmpty()) content.addView(createView(channel.topic, 12.0f, textColor));
        addInfoRow(content, "PENGGUNA", String.valueOf(channel.occupants == null ? 0 : channel.occupants.size()), accentColor);
        addButton(content, "MASUK CH", null, new ChannelDialogAction(this, channel, overview, 16));
        addButton(content, "TUTUP", null, v -> {
            overview.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(overview, 0.8f);
    }

    /** The channel's own menu (ChannelActions): its rules and its link. */
    public void openChannelMenu(Channel channel) {
        if (channel == null) return;
        Pair<AlertDialog, LinearLayout> pair = buildDialog("MENU CH · " + (channel.name == null ? channel.slug : channel.name), true);
        AlertDialog menu = pair.getFirst();
        LinearLayout content = pair.getSecond();
        addButton(content, "TATA TERTIB CH", null, v -> {
            menu.dismiss();
            return new ChannelActions(this, channel, 2).invoke(v);
        });
        addButton(content, "LINK CH", null, v -> {
            menu.dismiss();
            return new ChannelActions(this, channel, 1).invoke(v);
        });
        addButton(content, "TUTUP", null, v -> {
            menu.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(menu, 0.8f);
    }

    /** Detail panel of a channel for a section title. */
    public void showChannelDetail(Channel channel, String section) {
        if (channel == null) return;
        openChannelOverview(channel);
    }

    /** Opens a channel: shows it and joins it when the microphone permission is there. */
    public void openChannel(Channel channel) {
        if (channel == null) return;
        selectChannel(channel);
        requestJoinChannel(channel);
    }

    /** Shows a channel without joining. */
    public void selectChannel(Channel channel) {
        if (channel == null) return;
        currentChannelSlug = channel.slug;
        getPreferences().edit().putString("last_channel", channel.slug).apply();
        if (currentUser != null) getPreferences().edit().putString(lastChannelKey(currentUser.id), channel.slug).apply();
        updateChannelList();
        // The menu's channel entries (private room, manage, reconnect) follow the selection.
        refreshMenu();
        refreshUi();
    }

    /** Asks for RECORD_AUDIO before joining (ActivityResultHandler kind 8 then switchChannel). */
    public void requestJoinChannel(Channel channel) {
        if (channel == null) return;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            switchChannel(channel);
        } else {
            channelInfo = channel;
            micPermissionLauncher.launch(new String[]{Manifest.permission.RECORD_AUDIO});
        }
    }

    /** Switches the voice connection to the channel (HandoverConnectJob). */
    public void switchChannel(Channel channel) {
        if (channel == null) return;
        String token = accessToken;
        if (token == null) {
            showWelcomeDialog();
            return;
        }
        selectChannel(channel);
        pendingSwitchSlug = channel.slug;
        int requestId = ++retryCount2;
        startPolling();
        activeConnectRequest = UUID.randomUUID().toString();
        Channel info = channel;
        String connectRequest = activeConnectRequest;
        boolean monitor = monitoring;
        dataStore = launchInLifecycle((scope, cont) -> new HandoverConnectJob(this, monitor, info, connectRequest, requestId, token).run(scope, cont));
        // Gives the connect 40 s, then tries an audio recovery or reports the timeout.
        launchInLifecycle((scope, cont) -> new ConnectionRecovery(this, connectRequest, info).run(cont));
    }


    public void joinChannel(Channel channel) {
        requestJoinChannel(channel);
    }

    /** Joins the selected channel, or opens its management when already in it. */
    public void joinOrManageChannel() {
        Channel selected = findSelectedChannel();
        if (selected == null) return;
        if (selected.slug != null && selected.slug.equals(activeChannel)) {
            showChannelManageSheet(selected);
        } else {
            requestJoinChannel(selected);
        }
    }

    /** Reloads the channel directory; force bypasses the refresh interval. */
    public void refreshChannelList(boolean force) {
        if (!force && channelListRefreshedAt != 0L && android.os.SystemClock.elapsedRealtime() - channelListRefreshedAt < 5_000L) return;
        channelListRefreshedAt = android.os.SystemClock.elapsedRealtime();
        // A forced refresh marks the directory changed, so the polling loop loads it at once.
        if (force) ScheduleClock.invalidate(Collections.singleton("directory"));
        refreshSignal.offer(Unit.INSTANCE);
        logger.offer(Unit.INSTANCE);
    }

    private long channelListRefreshedAt;

    public void refreshChannels() {
        refreshChannelList(false);
    }

    public void refreshChannelViews() {
        updateChannelList();
        refreshUi();
    }

    public static void reloadChannel(MainActivity activity) {
        activity.refreshChannelList(true);
    }

    public static void reloadAfterPolicyUpdate(MainActivity activity) {
        activity.refreshChannelList(true);
    }

    public static void refreshMembers(MainActivity activity) {
        activity.refreshChannelList(true);
        activity.refreshUi();
    }

    /** Saves an edited channel copy from a text-edit dialog. */
    public void forwardMessageToChannel(AlertDialog dialog, Channel updated) {
        launchInLifecycle((scope, cont) -> ChannelSaveCoroutineKt.ChannelSaveCoroutine(this, accessToken, updated, dialog, cont));
    }

    /** Saves an edited Channel copy (identity dialog). */
    public void applyChannelEdit(AlertDialog dialog, Channel updated) {
        launchInLifecycle((scope, cont) -> ChannelSaveCoroutineKt.ChannelSaveCoroutine(this, accessToken, updated, dialog, cont));
    }

    /** Identity update request (blocking, IO): {channelCode, name, topic}, then the channel list (UpdateChannelIdentity). */
    public Object updateChannel(Channel channel, String channelCode, String name, String topic) {
        return runCoroutineBlocking(new UpdateChannelIdentity(this, channel, channelCode, name, topic == null ? "" : topic, null));
    }

    /**
     * Shows or hides the shared-group and record-limit sections of the create-channel form from the
     * two spinners' current values.
     */
    public static void updateVisibility(LinearLayout firstSection, List<?> firstValues, Spinner firstSpinner, LinearLayout secondSection, List<?> secondValues, Spinner secondSpinner) {
        int first = firstSpinner.getSelectedItemPosition();
        Object firstValue = first >= 0 && first < firstValues.size() ? firstValues.get(first) : null;
        firstSection.setVisibility("shared_ptt".equals(firstValue) ? View.VISIBLE : View.GONE);
        int second = secondSpinner.getSelectedItemPosition();
        Object secondValue = second >= 0 && second < secondValues.size() ? secondValues.get(second) : null;
        secondSection.setVisibility("audio_record".equals(secondValue) ? View.VISIBLE : View.GONE);
    }

    /** Whether the current user may create a channel (admin or channel manager role). */
    public boolean canCreateChannel() {
        ChannelOccupant user = currentUser;
        if (user == null || user.roles == null) return false;
        return user.roles.contains("admin") || user.roles.contains("channel_manager") || user.roles.contains("global_operator");
    }

    /** Shows or hides the channel-list filter bar according to filterVisible. */
    public void updateFilterBar() {
        PttScreenBinding b = binding;
        if (b == null) return;
        b.drawerTitleText.setText(filterVisible ? "Cari channel" : "Channel");
        if (filterInput == null) return;
        filterInput.setVisibility(filterVisible ? View.VISIBLE : View.GONE);
        if (filterInput.getText().length() > 0) filterInput.setText("");
    }

    /** The directory's filter field, shown while the filter bar is open. */
    public EditText filterInput;

    /** Re-applies filterQuery to the channel list. */
    public void applyFilter() {
        searchQuery = filterQuery == null ? "" : filterQuery;
        updateChannelList();
    }

    /** Online occupants of the current channel. */
    public List<ChannelOccupant> getOnlineUsers() {
        return activeLabels;
    }

    /** Opens the private-room section for a channel. */
    public void addPrivateSection(Channel channel) {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("PRIVATE · " + (channel.name == null ? channel.slug : channel.name), true);
        AlertDialog section = pair.getFirst();
        LinearLayout content = pair.getSecond();
        addButton(content, "UNDANG PENGGUNA", null, new ChannelDialogAction(this, channel, section, 24));
        addButton(content, "TARIK PENGGUNA", null, new ChannelDialogAction(this, channel, section, 23));
        addButton(content, "PRIVATE TERSEMBUNYI", null, new ChannelDialogAction(this, channel, section, 22));
        if (channel.privateRoom != null && channel.privateRoom.getActive()) {
            PrivateRoomState state = privateState(channel.privateRoom);
            // The picker of the other members (PrivateChatLambda 0), the own presence (2) and leaving (1).
            if (state.canManage) addButton(content, "KELUARKAN DARI PRIVATE", null, new PrivateChatLambda(section, this, channel, state));
            if (state.selfInPrivate) addButton(content, "KONFIRMASI KEHADIRAN", null, new PrivateChatLambda(this, channel, state, section, 2));
            if (state.selfInPrivate) addButton(content, "KELUAR DARI PRIVATE", null, new PrivateChatLambda(this, channel, state, section, 1));
            addButton(content, "AKHIRI MODE PRIVATE", null, new ChannelDialogAction(this, channel, section, 25));
        }
        addButton(content, "TUTUP", null, v -> {
            section.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(section, 0.8f);
    }

    /** Info for a channel occupant (ItemClickListener kind 1). */
    public void showChannelInfo(ChannelOccupant occupant) {
        showProfileDialog(occupant, true);
    }

    /** The invitation (slug and generation) the invite dialog is shown for, until it is answered. */
    private String invitationShown;

    /**
     * Each directory refresh calls this: it opens once per invitation to a private room, to accept
     * it (SaveCoroutine) or ignore it (ChannelUpdateCoroutine).
     */
    public static void showInviteDialog(MainActivity activity) {
        Channel channel = activity.findSelectedChannel();
        if (channel == null || channel.privateRoom == null || !channel.privateRoom.getActive() || !channel.privateRoom.getSelfInvited()) {
            activity.invitationShown = null;
            return;
        }
        RoomInfo room = channel.privateRoom;
        String invitation = channel.slug + "#" + room.getGeneration();
        if (invitation.equals(activity.invitationShown)) return;
        activity.invitationShown = invitation;
        PrivateRoomState state = privateState(room);
        Pair<AlertDialog, LinearLayout> pair = activity.buildDialog("UNDANGAN MODE PRIVATE", true);
        AlertDialog dialog = pair.getFirst();
        LinearLayout content = pair.getSecond();
        String inviter = room.getInviterName().isEmpty() ? "Pengelola channel" : room.getInviterName();
        content.addView(activity.createView(inviter + " mengundang Anda ke MODE PRIVATE " + (channel.name == null ? channel.slug : channel.name) + ".", 12.0f, -1));
        activity.addButton(content, "TERIMA", null, v -> activity.answerInvitation(dialog, v, new SaveCoroutine(activity, channel, state, null)));
        activity.addButton(content, "ABAIKAN", null, v -> activity.answerInvitation(dialog, v, new ChannelUpdateCoroutine(activity, channel, state, null)));
        activity.dimBehindDialog(dialog, 0.8f);
    }

    /** The private room of a channel as the private-room actions take it. */
    public static PrivateRoomState privateState(RoomInfo room) {
        return new PrivateRoomState(room.getVisibilityMode(), room.getActive(), room.getGeneration(), room.getCanManage(), room.getSelfInPrivate(), room.getSelfInvited(), room.getInviteMode(), room.getInviterName(), room.getPrivateMemberIds(), room.getPrivateMemberNames());
    }

    /** Sends the answer to the invitation; the directory then shows the private room's new state. */
    private Unit answerInvitation(AlertDialog dialog, View button, Object answer) {
        button.setEnabled(false);
        runInBackground(() -> runCoroutineBlocking(answer), r -> {
            dialog.dismiss();
            refreshPrivateState(this);
            return Unit.INSTANCE;
        }, e -> {
            button.setEnabled(true);
            showErrorBanner(describeError(e.getMessage()));
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }

    /** Before a switch the old channel's views are cleared. */
    public void resetChannelViews() {
        activeLabels = new ArrayList<>();
        currentSpeakerKeys.clear();
        visualizerViews.clear();
        avatarViews.clear();
        rosterTiles.clear();
        rosterOrder = new SlugCache();
        rosterSeeded = false;
        mainHandler.removeCallbacks(rosterWake);
        if (binding != null) binding.reactionRow.removeAllViews();
        if (binding != null) binding.presenceOverlay.clearQueue();
    }

    /** Number of speakers (transmitting occupants) of a channel. */
    public Integer computeSpeakerCount(Channel channel) {
        if (channel == null || channel.occupants == null) return null;
        int count = 0;
        for (Object o : channel.occupants) {
            if (o instanceof ChannelOccupant && ((ChannelOccupant) o).transmitting) count++;
        }
        return count;
    }

    public void refreshPrivateMode() {
        refreshUi();
        refreshMenu();
    }

    public static void refreshPrivateState(MainActivity activity) {
        activity.refreshChannelList(true);
    }

    public static void refreshAfterInvite(MainActivity activity) {
        activity.refreshChannelList(true);
    }

    public void updateRoomUi() {
        refreshUi();
        updateChannelList();
    }

    /**
     * Invites or forces ("invite"/"force") a user into a channel's private room
     * (RoomUserPickerCoroutine, which passes the token it was started with and the picked user id).
     */
    public void inviteToRoom(String token, Channel session, String actionType, String userId) {
        if (token == null || session == null || userId == null) return;
        runInBackground(() -> getAudioRoute().pullPrivateRoom(token, session.slug, userId, actionType), result -> {
            showErrorBanner("Permintaan dikirim.");
            refreshChannelList(true);
            return Unit.INSTANCE;
        }, error -> {
            showErrorBanner(describeError(error.getMessage()));
            return Unit.INSTANCE;
        });
    }

    /** Private room list of a session; picking runs RoomUserPickerCoroutine. */
    public void showRoomListDialog(Channel session, boolean invite) {
        String token = accessToken;
        if (session == null || token == null) return;
        launchInLifecycle((scope, cont) -> RoomUserPickerCoroutineKt.pickUserForRoom(this, token, session, invite ? "invite" : "force", cont));
    }

    /** Updates a channel card (icon, info, name) after a refresh. */
    public static void updateChannelCard(Channel channel, ImageView icon, FrameLayout iconContainer, LinearLayout infoLeft, LinearLayout.LayoutParams infoParams, TextView nameView, Map<String, Object> imageCache, Function0<?> callback, MainActivity activity) {
        nameView.setText(channel.name == null ? channel.slug : channel.name);
        boolean hasLogo = channel.logoUrl != null && !channel.logoUrl.isEmpty();
        iconContainer.setVisibility(hasLogo ? View.VISIBLE : View.GONE);
        infoParams.leftMargin = hasLogo ? activity.dpToPx(8) : 0;
        infoLeft.setLayoutParams(infoParams);
        if (hasLogo && activity.imageLoader != null) activity.imageLoader.loadImage(icon, channel.logoUrl, 2131230998, true);
        if (callback != null) callback.invoke();
    }

    public void refreshBroadcasterState() {
        sendChannelAccessUpdate();
        refreshUi();
    }

    public static void refreshBroadcasters(MainActivity activity) {
        activity.refreshChannelList(true);
    }

    // =========================================================================================
    // A - audio and PTT
    // =========================================================================================

    /** Re-applies the stored audio preferences to the service (only while a channel is active). */
    public void applyAudioPrefs() {
        if (activeChannel == null) return;
        Intent intent = buildServiceIntent("pttlab.REQUEST_STATE");
        intent.putExtras(buildServiceExtras());
        startService(intent);
    }

    /** Inline audio controls (RX, mic, RX during TX, reactions) when the popup has no room. */
    public void buildAudioSection() {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Kontrol audio", true);
        AlertDialog section = pair.getFirst();
        LinearLayout content = pair.getSecond();
        String[][] sliders = {{"Volume RX", "rx_volume"}, {"Volume mikrofon", "mic_volume"}, {"RX saat TX", "rx_volume_tx"}, {"Reaksi panggung", "reaction_volume"}};
        for (int i = 0; i < sliders.length; i++) {
            addPreferenceSlider(content, sliders[i][0], sliders[i][1], this);
        }
        addButton(content, "TUTUP", null, v -> {
            section.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(section, 0.6f);
    }

    public void showControlSection() {
        buildAudioSection();
    }

    /** Starts or stops transmitting. */
    public void setPttTransmitting(boolean on) {
        if (on && isPaused) {
            showLockedToast();
            return;
        }
        // The service only knows a toggle, so it is sent only when the state differs.
        if (connectionState.transmitting != on) sendServiceAction("pttlab.TOGGLE_PTT", false);
    }

    /** Talk request (request TX) control. */
    public void handleTalkRequest() {
        if (isPaused) {
            showLockedToast();
            return;
        }
        // The TX permission model owns the request/grant flow for this channel session.
        getTxAudioPermissionModel().syncSession();
    }

    public void showLockedToast() {
        ToastUtil.show("PTT terkunci. Tekan lama tombol status untuk membuka.", this);
    }

    public void refreshAudioMode() {
        applyAudioPrefs();
        refreshUi();
    }

    public static void refreshAudioMode(MainActivity activity) {
        activity.refreshAudioMode();
    }

    /** Applies the music-compressor setting (function reference name applyMusicCompressor). */
    public void applyMusicCompression() {
        Intent intent = buildServiceIntent("pttlab.KARAOKE_COMMAND");
        intent.putExtra("command", "player_compressor");
        // The dialog's switch and values (or the account's server preset in automatic mode), and
        // the player's own compressor values, as the service reads them.
        MusicCompressorPrefs.putCompressorExtras(intent, getPreferences(), currentUser != null ? currentUser.getId() : "");
        intent.putExtra("flag", intent.getBooleanExtra("music_compressor", true));
        new PlayerCompressorPrefs(this).Z(intent);
        startService(intent);
    }

    public static void applyMusicCompression(MainActivity activity) {
        activity.applyMusicCompression();
    }

    public void refreshMusicCompressor() {
        AudioPipeline panel = presenceTracker;
        if (panel != null) panel.refresh();
    }

    public void applyMicSource() {
        applyAudioPrefs();
    }

    /** Mute-toggle icon and description from the stored pref of audio section N. */
    public static void updateToggleIcon(MainActivity activity, String key, int section, ImageView icon, String label) {
        boolean muted = activity.getPreferences().getBoolean(key, false);
        icon.setAlpha(muted ? 0.4f : 1.0f);
        icon.setContentDescription(label + (muted ? " (bisu)" : ""));
    }

    /** Holds a proximity wake lock while connected (screen off near the ear). */
    public void setProximityLockEnabled(boolean enabled) {
        if (!enabled) {
            releaseProximityLock();
            return;
        }
        if (proximityLock != null && proximityLock.isHeld()) return;
        PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (power == null || !power.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) return;
        proximityLock = power.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "sibaruga:proximity");
        proximityLock.acquire();
    }

    public void releaseProximityLock() {
        PowerManager.WakeLock lock = proximityLock;
        proximityLock = null;
        if (lock != null && lock.isHeld()) lock.release();
    }

    // =========================================================================================
    // T - settings pages and preferences
    // =========================================================================================

    /** The settings screen (function reference "showSettings()V"). */
    public void showSettings() {
        LinearLayout page = openPage("Pengaturan", null);
        addSectionHeader(page, "PTT", "Perilaku tombol dan PTT melayang", this);
        addCheckboxRow(page, "PTT tetap aktif", "Ketuk sekali untuk mulai dan berhenti bicara.", "ptt_sticky", false);
        addCheckboxRow(page, "PTT melayang", "Tampilkan tombol PTT saat Sibaruga diminimalkan.", "floating_ptt", false);
        addCheckboxRow(page, "Tombol hardware sebagai PTT", "Gunakan tombol media sebagai PTT.", "hardware_ptt", false);
        addButton(page, "Pilih tombol hardware", null, new MainActivityActions(26, this));
        addCheckboxRow(page, "Tombol hardware di latar", "Tombol tetap menjadi PTT saat Sibaruga di latar belakang.", "hardware_ptt_background", false);
        addSectionHeader(page, "AUDIO", "Mikrofon, speaker dan pemrosesan", this);
        addCheckboxRow(page, "Mikrofon Bluetooth", "Gunakan headset Bluetooth untuk bicara.", "bluetooth_mic", false);
        addCheckboxRow(page, "Paksa speaker", "Putar suara lewat speaker.", "force_speaker", false);
        addMicSourceRow(page);
        addCheckboxRow(page, "Bisukan RX saat TX", "Diamkan suara masuk saat Anda bicara.", "mute_rx_tx", false);
        addCheckboxRow(page, "AGC mikrofon", "Ratakan volume mikrofon.", "mic_agc", true);
        addCheckboxRow(page, "Kompresor musik", "Ratakan volume musik di dek media.", "music_compressor", true);
        addButton(page, "Kompresor musik USB/OTG", null, new PageActionHandler(0, this));
        addButton(page, "Izin audio TX", null, new PageActionHandler(1, this));
        addButton(page, "Bluetooth", null, new PageActionHandler(2, this));
        addButton(page, "Isyarat audio", null, new PageActionHandler(3, this));
        addButton(page, "Teks ke suara", null, new PageActionHandler(4, this));
        addButton(page, "Kontrol audio", null, new MainActivityActions(21, this));
        addSectionHeader(page, "SISTEM", "Performa dan baterai", this);
        addCheckboxRow(page, "Mode ringan", "Matikan animasi dan latar bergerak.", "lightweight_mode", false);
        addButton(page, "Optimasi baterai", null, new MainActivityActions(25, this));
        addButton(page, "Izin tampil di atas aplikasi lain", null, new MainActivityActions(27, this));
        addButton(page, "Informasi aplikasi", null, new MainActivityActions(23, this));
        addButton(page, "Lokasi perangkat", null, v -> {
            locationPermissions.showRationaleDialog();
            return Unit.INSTANCE;
        });
    }

    /** The microphone sources of the audio TX settings (SettingsPanel): built-in, jack and USB/OTG. */
    public static final List<String> MIC_SOURCES = java.util.Arrays.asList("builtin", "jack", "usb");

    /** "Sumber mikrofon": the chosen source is saved by SpinnerSelectionListener kind 1. */
    public void addMicSourceRow(LinearLayout page) {
        int selected = Math.max(0, MIC_SOURCES.indexOf(getPreferences().getString("mic_source", "builtin")));
        Spinner spinner = addSpinnerRow(page, "Sumber mikrofon", java.util.Arrays.asList("Mikrofon bawaan", "Mikrofon jack", "USB/OTG"), null, selected);
        // Laid out at once, so the shown selection is not reported as a new choice.
        spinner.setSelection(selected, false);
        spinner.setOnItemSelectedListener(new app.ptt.SpinnerSelectionListener(1, MIC_SOURCES, this));
    }

    /** audioSettings()V function reference target: back to the settings page. */
    public void audioSettings() {
        showSettings();
    }

    private final ArrayList<Function0<?>> pageBackStack = new ArrayList<>();

    public LinearLayout openPage(String title) {
        return openPage(title, null);
    }

    /** Opens a full-height settings page in the content frame; onBack runs on back. */
    public LinearLayout openPage(String title, Function0<?> onBack) {
        PttScreenBinding b = binding;
        LinearLayout page = createContainer();
        int pad = dpToPx(14);
        page.setPadding(pad, pad, pad, pad);
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        AppCompatButton back = createButton("‹", v -> {
            handleBackNavigation();
            return Unit.INSTANCE;
        });
        header.addView(back, new LinearLayout.LayoutParams(dpToPx(44), dpToPx(44)));
        TextView titleView = createLabel(title, 16.0f, accentColor2, true);
        titleView.setPadding(dpToPx(10), 0, 0, 0);
        header.addView(titleView);
        page.addView(header);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(page);
        scroll.setBackgroundColor(0xF20B0F14);
        if (b != null) {
            b.contentFrame.removeAllViews();
            b.contentFrame.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            b.contentFrame.setVisibility(View.VISIBLE);
        }
        pageBackStack.add(onBack);
        return page;
    }

    /** A section header (title, subtitle) on a page. */
    public static void addSectionHeader(LinearLayout page, String title, String subtitle, MainActivity activity) {
        TextView titleView = activity.createLabel(title, 12.0f, activity.accentColor, true);
        titleView.setPadding(0, activity.dpToPx(14), 0, activity.dpToPx(2));
        page.addView(titleView);
        if (subtitle != null && !subtitle.isEmpty()) page.addView(activity.createView(subtitle, 11.0f, activity.accentColor3, 4));
    }

    /** A checkbox bound to a boolean preference (SwitchCheckedListener kind 2). */
    public void addCheckboxRow(LinearLayout page, String title, String summary, String key, boolean defaultValue) {
        CheckBox box = new CheckBox(this);
        box.setText(title);
        box.setTextColor(accentColor2);
        box.setChecked(getPreferences().getBoolean(key, defaultValue));
        box.setOnCheckedChangeListener(new SwitchCheckedListener(key, this));
        page.addView(box);
        if (summary != null && !summary.isEmpty()) page.addView(createView(summary, 11.0f, accentColor3, 4));
    }

    /**
     * A slider bound to a volume preference, in percent as the volume popup shows it: 0..100, or
     * 0..200 for the boosted microphone; the level is stored linear (VolumeSliderListener).
     */
    public static void addPreferenceSlider(LinearLayout page, String title, String key, MainActivity activity) {
        int range = "mic_volume".equals(key) ? 200 : 100;
        int percent = (int) Math.round(VolumeSettings.value(activity.getPreferences(), key, "rx_volume_tx".equals(key) ? 50 : 100));
        LinearLayout row = new LinearLayout(activity);
        row.addView(activity.createLabel(title, 12.0f, activity.textColor, false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        MarqueeTextView label = activity.createLabel(percent + "%", 12.0f, activity.textColor, true);
        row.addView(label);
        page.addView(row);
        SeekBar bar = new SeekBar(activity);
        bar.setMax(range);
        bar.setProgress(percent);
        VolumeSliderListener listener = new VolumeSliderListener(range, activity, key, label);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Half a step up, so the listener's truncation of fraction × range gives the progress.
                if (fromUser) listener.invoke((progress + 0.5f) / range);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        page.addView(bar);
    }

    /** An actionable row (title, subtitle) that runs the callback on tap. */
    public static void addActionRow(MainActivity activity, LinearLayout page, String title, String subtitle, Function1<? super View, ?> action) {
        LinearLayout row = activity.createContainer();
        row.setPadding(0, activity.dpToPx(8), 0, activity.dpToPx(8));
        row.addView(activity.createLabel(title, 13.0f, activity.accentColor2, true));
        row.addView(activity.createLabel(subtitle, 11.0f, activity.accentColor3, false));
        row.setOnClickListener(action::invoke);
        page.addView(row);
    }

    /** Pref key of the last channel of a user. */
    public static String lastChannelKey(String userId) {
        return "last_channel_" + userId;
    }

    /** Pref key of the channel state of a user. */
    public static String channelPrefKey(String userId) {
        return "channel_state_" + userId;
    }

    /** Lightweight mode: stops the animated backgrounds and visualizers. */
    public void applyLightweightMode() {
        boolean light = getPreferences().getBoolean("lightweight_mode", false);
        PttScreenBinding b = binding;
        if (b != null) {
            b.visualizerView.setVisibility(light ? View.GONE : View.VISIBLE);
            b.reactionView.setVisibility(light ? View.GONE : View.VISIBLE);
        }
        refreshUi();
    }

    // =========================================================================================
    // Y - results, permissions, links, system
    // =========================================================================================

    /** Starts WebPageActivity with a title and a URL. */
    public void openWebPage(String title, String url) {
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /** In-app links: sibaruga://ch/<slug> opens a channel, http(s) opens the web page. */
    public void handleDeepLink(String link) {
        if (link == null) return;
        if (link.startsWith("sibaruga://ch/")) {
            Channel channel = findBySlug(link.substring("sibaruga://ch/".length()));
            if (channel != null) selectChannel(channel);
            else showErrorBanner("Channel tidak ditemukan.");
        } else if (link.startsWith("https://") || link.startsWith("http://")) {
            openLink(null, link, false);
        }
    }

    /** Opens a link in the in-app browser or an external app (flag). */
    public void openLink(Object target, String url, boolean external) {
        if (url == null) return;
        if (external) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (RuntimeException e) {
                showErrorBanner("Tidak ada aplikasi untuk membuka tautan.");
            }
        } else {
            openWebPage(url, url);
        }
    }

    /** Shows the pending deep link once the session is ready. */
    public void showPendingLink() {
        String link = pendingLink;
        pendingLink = null;
        handleDeepLink(link);
    }

    /** Asks for SYSTEM_ALERT_WINDOW (ActivityResultHandler kind 1 starts the service after). */
    public void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            startPreferredService();
            return;
        }
        overlayPermissionLauncher.launch(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    /** Asks for BLUETOOTH_CONNECT on API 31+ (ActivityResultHandler kind 9). */
    public void requestBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
            bluetoothPermissionLauncher.launch("android.permission.BLUETOOTH_CONNECT");
        } else {
            applyAudioPrefs();
        }
    }

    public static void trackEvent(String name, MainActivity activity) {
        Log.i(TAG, "event " + name + " channel=" + activity.activeChannel);
    }

    public boolean isBatteryOptimizationIgnored() {
        PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
        return power != null && Build.VERSION.SDK_INT >= 23 && power.isIgnoringBatteryOptimizations(getPackageName());
    }

    public void logError(Throwable error) {
        Log.w(TAG, "error", error);
    }

    /** Battery-optimization prompt (DialogClickAction 1 opens the exemption screens). */
    public void showBatteryPrompt(boolean onlyIfNeeded) {
        if (onlyIfNeeded && isBatteryOptimizationIgnored()) return;
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Optimasi baterai", true);
        AlertDialog prompt = pair.getFirst();
        LinearLayout content = pair.getSecond();
        content.addView(createView(isBatteryOptimizationIgnored() ? "Sibaruga sudah dikecualikan dari optimasi baterai." : "Kecualikan Sibaruga dari optimasi baterai agar PTT tetap tersambung saat layar mati.", 13.0f, textColor));
        addButton(content, "BUKA PENGATURAN", null, new DialogClickAction(this, prompt, 1));
        addButton(content, "NANTI", null, v -> {
            prompt.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(prompt, 0.8f);
    }

    // =========================================================================================
    // R - refresh, overlays, navigation
    // =========================================================================================

    /** Refreshes the whole main screen from the current state. */
    public void refreshUi() {
        PttScreenBinding b = binding;
        if (b == null || isFinishing() || isDestroyed()) return;
        refreshHeader();
        renderConnectionState();
        renderRecordTiming();
        renderConnectionStats();
        Channel selected = findSelectedChannel();
        b.channelTitleText.setText(selected == null ? "Pilih channel" : (selected.name == null ? selected.slug : selected.name));
        b.countText.setText(String.valueOf(activeLabels.size()));
        renderRoster();
        b.tickerView.setMessage(selected == null || selected.runningText == null ? "" : selected.runningText);
        updateStreamView();
        refreshAddressRows();
        logger.offer(Unit.INSTANCE);
    }

    public void refreshView() {
        refreshUi();
    }

    /** Header: own name, avatar and online state. */
    public void refreshHeader() {
        PttScreenBinding b = binding;
        if (b == null) return;
        ChannelOccupant user = currentUser;
        b.avatarNameText.setText(user == null ? "Masuk" : user.displayName);
        b.subtitleText.setText(user == null ? "" : (user.callsign == null ? "" : user.callsign));
        b.avatarGradientText.setVisibility(user != null && user.vipActive && !user.vipBadgeHidden ? View.VISIBLE : View.GONE);
        b.headerRow.setAlpha(isOnline ? 1.0f : 0.7f);
        // The header's logo is the selected channel's.
        Channel shown = findSelectedChannel();
        if (shown != null && shown.logoUrl != null && !shown.logoUrl.isEmpty() && imageLoader != null) {
            imageLoader.loadImage(b.logoImage, shown.logoUrl, net.cyvivan.sibaruga.pttapp.R.drawable.channel_logo_placeholder, true);
        } else if (b.logoImage.getTag() != null) {
            // A deleted logo, or a channel without one, shows the placeholder; the cleared tag
            // keeps a load still running for the old logo from putting it back.
            b.logoImage.setTag(null);
            b.logoImage.setImageResource(net.cyvivan.sibaruga.pttapp.R.drawable.channel_logo_placeholder);
        }
    }

    public void refreshProfileViews() {
        refreshHeader();
    }

    public void refreshStatusViews() {
        renderConnectionState();
    }

    /** Rebuilds the drawer menu (MenuActionTask ids). */
    public void refreshMenu() {
        PttScreenBinding b = binding;
        if (b == null) return;
        LinearLayout panel = b.mediaDeckControls;
        panel.removeAllViews();
        if (accessToken == null) return;
        addMenuEntry(panel, "Profil saya", 9);
        addMenuEntry(panel, "Akun", 10);
        if (findSelectedChannel() != null) {
            addMenuEntry(panel, "Private room", 11);
            addMenuEntry(panel, "Kelola channel", 22);
            addMenuEntry(panel, "Sambung ulang", 24);
        }
        addMenuEntry(panel, "Polling", 12);
        // The polls of the selected channel (PrivateRoomAction kind 0).
        if (findSelectedChannel() != null) addMenuEntry(panel, "Polling channel", new PrivateRoomAction(this, findSelectedChannel(), 0));
        addMenuEntry(panel, "Pengguna online", 23);
        MarqueeTextView announcements = createLabel("Pengumuman", 14.0f, accentColor2, false);
        announcements.setPadding(dpToPx(14), dpToPx(10), dpToPx(14), dpToPx(10));
        announcements.setOnClickListener(v -> {
            binding.drawerLayout.closeDrawers();
            openBroadcast();
        });
        panel.addView(announcements);
        addMenuEntry(panel, "Status", 25);
        addMenuEntry(panel, monitoring ? "Berhenti monitor" : "Mode monitor", 28);
        addMenuEntry(panel, "Lokasi", 27);
        addMenuEntry(panel, "Pengaturan", 26);
        // The global entries check their own roles when run (14: global_overlay).
        addMenuEntry(panel, "Pesan overlay global", 14);
        addMenuEntry(panel, "Background global", 15);
        addMenuEntry(panel, "Terapkan background global", 16);
        addMenuEntry(panel, "Jadwal background", 17);
        addMenuEntry(panel, "Jadwal panggung", 18);
        addMenuEntry(panel, "Background panggung global", 19);
        addMenuEntry(panel, "Terapkan background panggung", 20);
        addMenuEntry(panel, "Naikkan grade", 21);
        // Any id outside 0..28 is MenuActionTask's VIP dialog.
        addMenuEntry(panel, "Fitur VIP", 29);
        // The suggestion form, while ChannelStateSync reports suggestions on for this session.
        if (suggestionsEnabled && accessToken.equals(suggestionToken)) addMenuEntry(panel, "Saran untuk radioku", new ActivityActionTask(3, this));
        // Exit: a code with no branch of its own takes ActionClickListener2's exit path (the
        // service disconnects and leaves the channel, the task ends).
        MarqueeTextView exit = createLabel("Keluar aplikasi", 14.0f, accentColor2, false);
        exit.setPadding(dpToPx(14), dpToPx(10), dpToPx(14), dpToPx(10));
        exit.setOnClickListener(new ActionClickListener2(25, this));
        panel.addView(exit);
    }

    private void addMenuEntry(LinearLayout panel, String label, int actionId) {
        addMenuEntry(panel, label, new MenuActionTask(actionId, this));
    }

    private void addMenuEntry(LinearLayout panel, String label, Function0<?> action) {
        MarqueeTextView entry = createLabel(label, 14.0f, accentColor2, false);
        entry.setPadding(dpToPx(14), dpToPx(10), dpToPx(14), dpToPx(10));
        entry.setOnClickListener(v -> {
            if (binding != null) binding.drawerLayout.closeDrawers();
            action.invoke();
        });
        panel.addView(entry);
    }

    /** Refreshes open dialogs (poll dialog, contact buttons). */
    public void refreshDialogs(boolean includePolls) {
        if (includePolls) refreshPollDialog();
    }

    /** One level back: a settings page, an open overlay, a drawer, else the task goes back. */
    public void handleBackNavigation() {
        PttScreenBinding b = binding;
        if (b == null) return;
        if (b.contentFrame.getChildCount() > 0 && b.contentFrame.getVisibility() == View.VISIBLE) {
            b.contentFrame.removeAllViews();
            b.contentFrame.setVisibility(View.GONE);
            Function0<?> onBack = pageBackStack.isEmpty() ? null : pageBackStack.remove(pageBackStack.size() - 1);
            if (onBack != null) onBack.invoke();
            return;
        }
        if (b.overlayFrame.getVisibility() == View.VISIBLE) {
            closeOverlay(true);
            return;
        }
        if (b.drawerLayout.isDrawerOpen(Gravity.START) || b.drawerLayout.isDrawerOpen(Gravity.END)) {
            b.drawerLayout.closeDrawers();
        }
    }

    @Override
    public void onBackPressed() {
        PttScreenBinding b = binding;
        if (b != null && (b.contentFrame.getVisibility() == View.VISIBLE || b.overlayFrame.getVisibility() == View.VISIBLE
                || b.drawerLayout.isDrawerOpen(Gravity.START) || b.drawerLayout.isDrawerOpen(Gravity.END))) {
            handleBackNavigation();
            return;
        }
        moveTaskToBack(true);
    }

    /** Closes the message sheet of a long-pressed message: the row loses its highlight, the actions hide. */
    public void dismissOverlay(boolean animate) {
        if (activeSheet != null && activeSheet.row != null) activeSheet.row.setBackgroundColor(Color.TRANSPARENT);
        activeSheet = null;
        if (contentLayout != null) contentLayout.setVisibility(View.GONE);
    }

    /** Hides the chat overlay (animated or at once). */
    public void closeOverlay(boolean animate) {
        PttScreenBinding b = binding;
        if (b == null) return;
        dismissOverlay(false);
        if (animate) {
            b.overlayFrame.animate().alpha(0f).setDuration(180L).withEndAction(() -> {
                b.overlayFrame.setVisibility(View.GONE);
                b.overlayFrame.setAlpha(1f);
            }).start();
        } else {
            b.overlayFrame.setVisibility(View.GONE);
        }
        currentTab = null;
    }

    public void toggleOverlayVisibility() {
        PttScreenBinding b = binding;
        if (b == null) return;
        b.overlayFrame.setVisibility(b.overlayFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public static void finishOverlayTransition(MainActivity activity) {
        activity.overlayAnimator = null;
        activity.overlayImage = null;
        activity.refreshUi();
    }

    /** (Re)starts the audio-control popup's auto-hide timer. */
    public void scheduleAutoHide() {
        cancelScheduledHide();
        if (binding != null) binding.root.postDelayed(autoHideRunnable, 20_000L);
    }

    public void cancelScheduledHide() {
        if (binding != null) binding.root.removeCallbacks(autoHideRunnable);
    }

    public void resetPanels() {
        if (binding != null) {
            binding.contentFrame.removeAllViews();
            binding.contentFrame.setVisibility(View.GONE);
        }
        refreshUi();
    }

    /** Expands or collapses the bottom control bar. */
    public void setBottomBarExpanded(boolean expanded) {
        PttScreenBinding b = binding;
        if (b == null) return;
        b.footerRow.setVisibility(expanded ? View.VISIBLE : View.GONE);
        b.retryButton.setVisibility(expanded ? View.GONE : View.VISIBLE);
    }

    /** Drawer slide animation value (0..1). */
    public void slideDrawers(float value) {
        PttScreenBinding b = binding;
        if (b == null) return;
        b.channelPanel.setTranslationX(value * b.channelPanel.getWidth() * 0.15f);
    }

    /** Recomputes sizes after the root layout changed. */
    public void updateLayoutSizes() {
        PttScreenBinding b = binding;
        if (b == null) return;
        int height = b.root.getHeight();
        if (height > 0) b.pttFrame.getLayoutParams().height = Math.max(dpToPx(120), height / 4);
        b.pttFrame.requestLayout();
    }

    public void updateOverlayButtons() {
        PttScreenBinding b = binding;
        if (b == null) return;
        b.globalMediaButton.setVisibility(accessToken == null ? View.GONE : View.VISIBLE);
        // The overlay notices due now over the selected channel: the channel's first, then the
        // global one, which waits its turn in the queue.
        long now = System.currentTimeMillis();
        Channel channel = findSelectedChannel();
        GlobalPresentation global = audioState;
        List<OverlayNotice> due = new ArrayList<>();
        if (channel != null && overlayDue(channel.overlayActive, channel.overlayStartsAt, channel.overlayEndsAt, now)) {
            due.add(overlayNotice("channel:" + channel.slug, channel.overlayTitle, channel.overlayText, channel.maxUsers, channel.overlayStartsAt, channel.overlayEndsAt, 0));
        }
        if (channel != null && overlayDue(global.overlayActive, global.overlayStartsAt, global.overlayEndsAt, now)) {
            due.add(overlayNotice("global", global.overlayTitle, global.overlayText, global.overlayDurationSeconds, global.overlayStartsAt, global.overlayEndsAt, 1));
        }
        due.sort((first, second) -> Integer.compare(first.priority, second.priority));
        Set<String> keys = new LinkedHashSet<>();
        for (OverlayNotice notice : due) keys.add(notice.key);
        // A notice that is no longer due (inactive, past its end, edited into a new key) leaves;
        // one still due is not shown again.
        shownNoticeKeys.retainAll(keys);
        if (shownNotice != null && !keys.contains(shownNotice.key)) hideOverlayNotice();
        if (shownNotice != null) return;
        for (OverlayNotice notice : due) {
            if (shownNoticeKeys.add(notice.key)) {
                showOverlayNotice(notice);
                return;
            }
        }
    }

    /** The notice on the channel screen, the card that shows it and the keys of the notices already shown. */
    public OverlayNotice shownNotice;
    private View noticeCard;
    private final Set<String> shownNoticeKeys = new LinkedHashSet<>();
    /** The shown notice's time is up: it goes and the next one in the queue follows. */
    private final Runnable noticeTimeout = () -> {
        hideOverlayNotice();
        updateOverlayButtons();
    };

    /** Active, and now lies inside the optional start and end times. */
    private static boolean overlayDue(boolean active, String startsAt, String endsAt, long now) {
        Long start = PreferenceStore.parseTime(startsAt);
        Long end = PreferenceStore.parseTime(endsAt);
        return active && (start == null || start <= now) && (end == null || now < end);
    }

    /** A notice whose key is its content, so an edited overlay is a new notice. */
    private static OverlayNotice overlayNotice(String source, String title, String text, int durationSeconds, String startsAt, String endsAt, int priority) {
        String shownTitle = title == null || title.trim().isEmpty() ? "Pemberitahuan" : title;
        String body = text == null ? "" : text;
        String key = source + "\n" + shownTitle + "\n" + body + "\n" + durationSeconds + "\n" + startsAt + "\n" + endsAt;
        return new OverlayNotice(key, durationSeconds, shownTitle, priority, body);
    }

    /** Shows the notice's title and text in a card over the channel screen for its duration. */
    private void showOverlayNotice(OverlayNotice notice) {
        PttScreenBinding b = binding;
        LinearLayout card = createPanelLayout();
        card.addView(createLabel(notice.title, 13.0f, accentColor, true));
        TextView text = new TextView(this);
        text.setText(notice.text);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        text.setTextColor(textColor);
        card.addView(text);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        int margin = dpToPx(16);
        params.setMargins(margin, margin, margin, margin);
        b.backgroundLayout.addView(card, params);
        noticeCard = card;
        shownNotice = notice;
        b.root.postDelayed(noticeTimeout, notice.durationSeconds * 1000L);
    }

    private void hideOverlayNotice() {
        PttScreenBinding b = binding;
        if (b != null) {
            b.root.removeCallbacks(noticeTimeout);
            if (noticeCard != null) b.backgroundLayout.removeView(noticeCard);
        }
        noticeCard = null;
        shownNotice = null;
    }

    /** Suspend (Java form, seen by Kotlin as `suspend fun awaitForeground()`): waits until the activity is in the foreground. */
    public Object awaitForeground(Continuation<? super Unit> continuation) {
        if (isForeground) return Unit.INSTANCE;
        if (foregroundWaiter == null) foregroundWaiter = kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred(null);
        return foregroundWaiter.await(continuation);
    }

    /** Completed by onStart: the waits of awaitForeground end when the activity is in the foreground. */
    private CompletableDeferred<Unit> foregroundWaiter;

    // =========================================================================================
    // M - chat, messages, broadcasts
    // =========================================================================================

    /** Key of a tab for the per-tab caches (reply cache, drafts): "channel:<slug>" etc. */
    public static String tabKey(String tab) {
        if (tab == null || tab.isEmpty()) return "broadcast";
        return tab;
    }

    /** Opens a private chat with a user (blocked = the conversation is blocked). */
    public void openPrivateChat(ChannelOccupant user, boolean blocked) {
        if (user == null || user.id == null) return;
        chatPeer = user;
        loadPrivateConversation(user.id);
    }

    public void openPrivateChat(String userId, boolean blocked) {
        loadPrivateConversation(userId);
    }

    /** Shows the overlay with an empty message container for a tab and returns the container. */
    private LinearLayout openOverlayTab(String tab, String title) {
        PttScreenBinding b = binding;
        Job running = messageJob;
        if (running != null) running.cancel(null);
        currentTab = tab;
        b.overlayFrame.setVisibility(View.VISIBLE);
        b.overlayFrame.removeAllViews();
        LinearLayout page = createPanelLayout();
        page.addView(createLabel(title, 13.0f, accentColor, true));
        LinearLayout container = createContainer();
        ScrollView scroll = new ScrollView(this);
        scroll.addView(container);
        page.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // Actions for a long-pressed message (MessageLongClickListener): quote, copy, hide.
        activeSheet = null;
        LinearLayout actions = new LinearLayout(this);
        actions.setGravity(Gravity.CENTER_VERTICAL);
        actions.addView(createButton("KUTIP", v -> new MenuActionTask(2, this).invoke()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        actions.addView(createButton("SALIN", v -> new MenuActionTask(4, this).invoke()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        actions.addView(createButton("HAPUS", v -> new MenuActionTask(3, this).invoke()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Mention: ClickHandler kind 2 puts "@sender " into the composer.
        actions.addView(createButton("SEBUT", v -> {
            SelectedChatMessage selected = activeSheet;
            if (selected != null) new ClickHandler(this, selected.scope, selected, selected.user).onClick(v);
            return Unit.INSTANCE;
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        actions.addView(createButton("✕", v -> {
            dismissOverlay(false);
            return Unit.INSTANCE;
        }));
        actions.setVisibility(View.GONE);
        contentLayout = actions;
        b.overlayFrame.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The page's bottom bar lies over the page: the actions, then the page's composer
        // (addComposer); LayoutChangeListener2 kind 0 pads the page's rows above it.
        LinearLayout bar = createPanelLayout();
        bar.setPadding(dpToPx(12), 0, dpToPx(12), dpToPx(12));
        bar.addView(actions);
        bar.addOnLayoutChangeListener(new LayoutChangeListener2(0, this));
        b.overlayFrame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return container;
    }

    /** Puts the page's composer into the bottom bar over the page, below the message actions. */
    private void addComposer(View composer) {
        ((ViewGroup) binding.overlayFrame.getChildAt(1)).addView(composer);
    }

    /**
     * Opens the private-message list (peerId null) or the conversation with a peer in the overlay,
     * and marks the conversation read.
     */
    public void loadPrivateConversation(String peerId) {
        if (binding == null) return;
        String token = accessToken;
        if (token == null) {
            showWelcomeDialog();
            return;
        }
        currentChatUserId = peerId;
        int generation = retryCount2;
        String tab = peerId == null ? "private-list" : "private:" + peerId;
        LinearLayout container = openOverlayTab(tab, peerId == null ? "PESAN PRIBADI" : "PERCAKAPAN");
        if (peerId == null) {
            runInBackground(() -> getConversationSummaries(accountId), list -> {
                if (generation != retryCount2 || !tab.equals(currentTab)) return Unit.INSTANCE;
                applyConversations(list);
                if (((List<?>) list).isEmpty()) container.addView(createView("Belum ada percakapan.", 12.0f, textColor));
                for (Object item : (List<?>) list) container.addView((View) new HiddenPreviewTask(this, (PrivateConversation) item, 0).invoke());
                return Unit.INSTANCE;
            }, error -> {
                if (!handleSessionError(error)) showErrorBanner(describeError(error.getMessage()));
                return Unit.INSTANCE;
            });
        } else {
            // ChatMessageLoader polls the thread into the container, marks it read and offers
            // "MUAT PESAN LAMA" (the page before the oldest one shown); it reads the peer header
            // (title, avatar, name) as the first child of the page.
            LinearLayout page = (LinearLayout) ((View) container.getParent()).getParent();
            View title = page.getChildAt(0);
            page.removeViewAt(0);
            // One row, so the thread's scroll area keeps its height in the short overlay.
            LinearLayout header = new LinearLayout(this);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header.addView(new ImageView(this), new LinearLayout.LayoutParams(dpToPx(32), dpToPx(32)));
            LinearLayout names = createContainer();
            names.setOrientation(LinearLayout.HORIZONTAL);
            header.addView(names, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            page.addView(header, 0);
            ChannelOccupant peer = chatPeer != null && peerId.equals(chatPeer.id) ? chatPeer : peerWithId(peerId);
            Ref.ObjectRef<ChannelOccupant> peerRef = new Ref.ObjectRef<>();
            peerRef.element = peer;
            Ref.BooleanRef blocked = new Ref.BooleanRef();
            blocked.element = blockedUserIds.contains(peerId);
            // The thread's menu (ChatActionLambda 0): the peer's profile, clear, block.
            android.widget.ImageButton menu = createMenuButton();
            menu.setOnClickListener(v -> new ChatActionLambda(this, peerRef, blocked, 0).invoke(v));
            header.addView(menu);
            AppCompatEditText input = new AppCompatEditText(this);
            android.widget.ImageButton send = new android.widget.ImageButton(this);
            TextView status = createView("Memuat pesan…", 12.0f, textColor);
            container.addView(status);
            // The thread's composer: the input and the image button ("Sumber gambar", MainClickListener).
            android.widget.Button attach = createButton("＋");
            attach.setContentDescription("GAMBAR");
            attach.setOnClickListener(new MainClickListener(this, input, 2));
            // An image pasted, dropped or put in from the keyboard goes the same way (LeaseCallback).
            MediaPicker.attachPickListener(new LeaseCallback(1, this, input), input);
            LinearLayout composer = new LinearLayout(this);
            composer.setGravity(Gravity.CENTER_VERTICAL);
            composer.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            composer.addView(attach);
            // The send button (SendClickListener): the text goes to the peer, its row joins the
            // thread and the loader's next pass draws the thread again (pageCounter).
            Ref.IntRef pageCounter = new Ref.IntRef();
            Ref.BooleanRef sending = new Ref.BooleanRef();
            send.setImageResource(net.cyvivan.sibaruga.pttapp.R.drawable.ic_send);
            send.setContentDescription("KIRIM");
            send.setOnClickListener(new SendClickListener(input, this, sending, send, blocked, token, peer, container, pageCounter, (Ref.ObjectRef) peerRef));
            composer.addView(send);
            addComposer(composer);
            messageInput = input;
            // A share whose PM was picked goes out through this input.
            processPendingActions();
            PageDeduper pages = new PageDeduper(PRIVATE_PAGE_SIZE, item -> ((PrivateMessage) item).id, item -> ((PrivateMessage) item).createdAt);
            ChatMessageLoader loader = new ChatMessageLoader(this, peer, token, pages, peerRef, pageCounter, container, blocked, input, send, sending, new Ref.BooleanRef(), status);
            messageJob = launchInLifecycle(loader::invoke);
        }
    }

    /** Broadcasts per page of GET /v1/broadcasts; a full page means older ones may exist. */
    public static final int BROADCAST_PAGE_SIZE = 50;

    /** Messages per page of GET /v1/messages/{p}; a full page means older ones may exist. */
    public static final int PRIVATE_PAGE_SIZE = 50;

    /** The profile of the peer last opened with openPrivateChat(ChannelOccupant, …). */
    private ChannelOccupant chatPeer;

    /** A profile that holds only the user id, for a chat opened by id; the loader fills it in. */
    private static ChannelOccupant peerWithId(String peerId) {
        try {
            return ChannelUtils.parseOccupant(new JSONObject().put("id", peerId));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** (Re)loads the private-message list. */
    public void loadPrivateMessages() {
        loadPrivateConversation(null);
    }

    public void openPrivateList() {
        loadPrivateConversation(null);
    }

    /** The MENU button (ic_menu) of a message tab; the caller gives it its action. */
    private android.widget.ImageButton createMenuButton() {
        android.widget.ImageButton menu = new android.widget.ImageButton(this);
        menu.setImageResource(net.cyvivan.sibaruga.pttapp.R.drawable.ic_menu);
        menu.setContentDescription("MENU");
        return menu;
    }

    /** Opens the broadcast (announcement) tab. */
    public void openBroadcast() {
        if (binding == null) return;
        String token = accessToken;
        LinearLayout container = openOverlayTab("broadcast", "PENGUMUMAN");
        LinearLayout section = createContainer();
        container.addView(section);
        // BroadcastPageLoader polls the broadcasts into the section and offers "MUAT PESAN LAMA"
        // (LoadBroadcastList, the page before the oldest one shown).
        if (token != null) {
            PageDeduper pages = new PageDeduper(BROADCAST_PAGE_SIZE, item -> ((PublicTextMessage) item).id, item -> ((PublicTextMessage) item).createdAt);
            BroadcastPageLoader loader = new BroadcastPageLoader(this, token, pages, section, new Ref.BooleanRef(), createView("", 12.0f, textColor));
            messageJob = launchInLifecycle(loader::invoke);
        }
        LinearLayout page = (LinearLayout) ((View) container.getParent()).getParent();
        // The history menu (ClickAction2 mode 2 with no channel): HAPUS RIWAYAT PENGUMUMAN.
        android.widget.ImageButton menu = createMenuButton();
        menu.setOnClickListener(new ClickAction2(2, this, menu, null));
        addToTitleRow(page, menu);
        // The broadcast composer: ActionClickListener4 (variant 1) posts the text through
        // StartSessionJob and appends the posted announcement to the section.
        AppCompatEditText input = new AppCompatEditText(this);
        input.setHint("Pengumuman:");
        android.widget.ImageButton send = new android.widget.ImageButton(this);
        send.setImageResource(net.cyvivan.sibaruga.pttapp.R.drawable.ic_send);
        send.setContentDescription("KIRIM");
        send.setOnClickListener(new ActionClickListener4(input, this, send, token, section, 1));
        LinearLayout composer = new LinearLayout(this);
        composer.setOrientation(LinearLayout.HORIZONTAL);
        composer.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        composer.addView(send);
        addComposer(composer);
        messageInput = input;
    }

    /** Puts a button beside the page's title, so the page keeps its scroll area as its second child. */
    private void addToTitleRow(LinearLayout page, View button) {
        View title = page.getChildAt(0);
        page.removeViewAt(0);
        LinearLayout titleRow = new LinearLayout(this);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleRow.addView(button);
        page.addView(titleRow, 0);
    }

    /** Opens the channel message tab of a channel. */
    public void openChannelMessages(Channel channel) {
        if (binding == null || channel == null || accessToken == null) return;
        String token = accessToken;
        String tab = "channel:" + channel.slug;
        LinearLayout container = openOverlayTab(tab, "PESAN CH");
        // The channel composer: ComposerClickListener (mode 1) posts the text through SendMessageTask.
        AppCompatEditText input = new AppCompatEditText(this);
        input.setHint("Pesan:");
        android.widget.ImageButton send = new android.widget.ImageButton(this);
        send.setImageResource(net.cyvivan.sibaruga.pttapp.R.drawable.ic_send);
        send.setContentDescription("KIRIM");
        send.setOnClickListener(new ComposerClickListener(input, this, send, token, channel, container, 1));
        // The image button ("Sumber gambar", MainClickListener), as in the private thread.
        android.widget.Button attach = createButton("＋");
        attach.setContentDescription("GAMBAR");
        attach.setOnClickListener(new MainClickListener(this, input, 2));
        MediaPicker.attachPickListener(new LeaseCallback(1, this, input), input);
        LinearLayout composer = new LinearLayout(this);
        composer.setOrientation(LinearLayout.HORIZONTAL);
        composer.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        composer.addView(attach);
        composer.addView(send);
        LinearLayout page = (LinearLayout) ((View) container.getParent()).getParent();
        // The history menu (ClickAction2 mode 2 with the channel): HAPUS RIWAYAT PERCAKAPAN, in
        // the title's row.
        android.widget.ImageButton menu = createMenuButton();
        menu.setOnClickListener(new ClickAction2(2, this, menu, channel));
        addToTitleRow(page, menu);
        addComposer(composer);
        messageInput = input;
        // ChannelPageLoader polls the channel page into the container (rows tagged as SendMessageTask
        // appends them) and offers "MUAT PESAN LAMA" (ProfileLoaderAction, the page before the oldest one shown).
        PageDeduper pages = new PageDeduper(CHANNEL_PAGE_SIZE, item -> ((PublicTextMessage) item).id, item -> ((PublicTextMessage) item).createdAt);
        ChannelPageLoader loader = new ChannelPageLoader(this, token, channel, pages, container, (a, b) -> Unit.INSTANCE, createView("", 12.0f, textColor));
        messageJob = launchInLifecycle(loader::load);
    }

    /** Messages per page of GET /v1/channels/{s}/messages; a full page means older ones may exist. */
    public static final int CHANNEL_PAGE_SIZE = 50;

    /** The announcement section: the public broadcasts, newest last. */
    public LinearLayout buildAnnouncementSection() {
        LinearLayout section = createContainer();
        String token = accessToken;
        if (token == null) return section;
        runInBackground(() -> getPublicMessages(accountId), list -> {
            for (Object item : (List<?>) list) {
                PublicTextMessage message = (PublicTextMessage) item;
                // Tagged rows (as the composer's StartSessionJob appends them), so a posted one keeps the loaded ones.
                MicAgcManager.Companion.updateChip(section, new PageRow(message.id, message, message.createdAt, new MediaPageFactory(this, message, 1)));
            }
            if (((List<?>) list).isEmpty()) section.addView(createView("Belum ada pengumuman.", 12.0f, textColor));
            applyBroadcasts(list);
            return Unit.INSTANCE;
        }, error -> {
            showErrorBanner(describeError(error.getMessage()));
            return Unit.INSTANCE;
        });
        return section;
    }

    /** Opens the chat-only screen. */
    public void openChatOnly() {
        startActivity(new Intent(this, ChatOnlyActivity.class).putExtra("chatOnlyExplicit", true));
    }

    /** Clears the saved draft of a scope when it still equals the sent text. */
    public static void clearPrivateValue(MainActivity activity, String scope, String sentText) {
        Object saved = activity.draftCache.get(scope);
        if (saved != null && saved.toString().equals(sentText)) activity.draftCache.remove(scope);
    }

    /** Clears the composer when it still holds the sent text and reply target. */
    public static void clearInputIfMatches(MainActivity activity, EditText input, String sentText, Object replyTarget) {
        if (input == null) return;
        if (input.getText().toString().trim().equals(sentText == null ? "" : sentText.trim())) {
            input.setText("");
            activity.bCache.remove(tabKey(activity.currentTab));
            activity.updateQuoteBar();
        }
    }

    /** Resolves an occupant to the freshest entry (online list, else the given one). */
    public ChannelOccupant resolvePeer(ChannelOccupant occupant) {
        if (occupant == null) return null;
        for (ChannelOccupant live : activeLabels) {
            if (live.id != null && live.id.equals(occupant.id)) return live;
        }
        return occupant;
    }

    /** Snapshot of the composer (scope, epoch, text, reply) or null when nothing can be sent. */
    public ChatImageTarget buildMessageDraft(EditText input) {
        String token = accessToken;
        if (token == null || input == null || !input.isEnabled()) return null;
        String scope = tabKey(currentTab);
        Object reply = bCache.get(scope);
        ChannelOccupant viewer = currentUser;
        if (viewer == null || viewer.id == null) return null;
        // The viewer is the signed-in user the send is checked against (ComposeLambda, ImageSendTask).
        return new ChatImageTarget(scope, viewer.id, retryCount2, token, input.getText().toString(), reply instanceof ParsedBody ? (ParsedBody) reply : null);
    }

    public ChatImageTarget resolveChatImageTarget(EditText input) {
        return buildMessageDraft(input);
    }

    /** Sends a shared or picked Uri to the chat target; true when the send was accepted. */
    public boolean sendWhenReady(Uri uri, ChatImageTarget target) {
        return startChatImageSend(uri, target, accessToken, () -> Unit.INSTANCE);
    }

    public boolean startChatImageSend(Uri uri, ChatImageTarget target, Object token) {
        return startChatImageSend(uri, target, token, () -> Unit.INSTANCE);
    }

    /** Starts sending a chat image (SendImageCoroutine); false without a target. */
    public boolean startChatImageSend(Uri uri, ChatImageTarget target, Object token, Function0<Unit> onDone) {
        if (uri == null || target == null) {
            showErrorBanner("Gambar tidak dapat dikirim ke percakapan ini.");
            return false;
        }
        pendingImageSend = target;
        launchInLifecycle((scope, cont) -> SendImageCoroutineKt.sendImageCoroutine(this, uri, target, onDone, token == null ? "" : token, cont));
        return true;
    }

    /** Refreshes the reply/quote bar above the composer. */
    public void updateQuoteBar() {
        Object reply = bCache.get(tabKey(currentTab));
        PttScreenBinding b = binding;
        if (b == null) return;
        b.cancelButton.setVisibility(reply == null ? View.GONE : View.VISIBLE);
        b.cancelButton.setText(reply == null ? "" : "Balas: " + (reply instanceof ParsedBody ? ((ParsedBody) reply).author : reply));
    }

    /** Composer text prefixed with the current reply quote. */
    public String quoteMessage(EditText input) {
        String text = input == null ? "" : input.getText().toString().trim();
        Object reply = bCache.get(tabKey(currentTab));
        if (reply instanceof ParsedBody) {
            ParsedBody quote = (ParsedBody) reply;
            // The quote block parseQuoteReply reads back: "> author", "> line"…, a blank line, the text.
            return ChannelUtils.buildQuotedText(quote.author, quote.excerpt, text);
        }
        return text;
    }

    /** The composer text to send: trimmed, with the current reply quote. */
    public String readMessageText(EditText input) {
        return quoteMessage(input);
    }

    /**
     * Appends a message row (ChatBubbleFactory: sender, quote block, image, time); a long press
     * selects it for the message sheet (MessageLongClickListener).
     */
    public void addChannelView(LinearLayout container, ChannelOccupant sender, String body, boolean own, String createdAt, String deliveredAt, String readAt, boolean showStatus, String messageId, Object image) {
        addMessageView(container, sender, body, own, createdAt, deliveredAt, readAt, showStatus, messageId, image, false);
    }

    /** addChannelView for any chat; a private conversation's rows show no sender name. Returns the row's views. */
    public BubbleViews addMessageView(LinearLayout container, ChannelOccupant sender, String body, boolean own, String createdAt, String deliveredAt, String readAt, boolean showStatus, String messageId, Object image, boolean privateConversation) {
        ChannelOccupant viewer = currentUser;
        BubbleViews views = getStatusUi().buildMessageRow(container, sender, body, own, createdAt, deliveredAt, readAt, showStatus,
                image instanceof ChatImageAttachment ? (ChatImageAttachment) image : null, new ViewerState(viewer == null ? "" : viewer.displayName, privateConversation));
        if (messageId == null) return views;
        String scope = tabKey(currentTab);
        String key = scope + "/" + messageId;
        ParsedBody quote = ChannelUtils.parseQuoteReply(body);
        String text = quote != null ? quote.body : body;
        SelectedChatMessage selected = new SelectedChatMessage(key, messageId, scope, viewer == null ? null : viewer.id, createdAt == null ? "" : createdAt, text, body, sender, views.row);
        MessageLongClickListener onLongClick = new MessageLongClickListener(views.body, this, key, selected, views.row);
        for (View view : new View[] {views.row, views.bubble, views.body, views.imageSelectionTarget}) {
            if (view != null) view.setOnLongClickListener(onLongClick);
        }
        aCache.put(key, views.row);
        return views;
    }

    /** Appends a channel message row (sender, body, own, time, id, image, width in dp). */
    public static void addMessageRow(MainActivity activity, LinearLayout container, ChannelOccupant sender, String body, boolean own, String createdAt, String messageId, Object image, int widthDp) {
        activity.addChannelView(container, sender, body, own, createdAt, null, null, false, messageId, image);
    }

    /** Ids of messages the user has hidden (pref "hidden_message_ids"). */
    public Set<String> hiddenMessageIds() {
        return new LinkedHashSet<>(getPreferences().getStringSet("hidden_message_ids", new LinkedHashSet<>()));
    }

    public Set<String> getHiddenSet() {
        return hiddenMessageIds();
    }

    /** Hides a message after confirmation (the dialog is passed along). */
    public void hideMessage(SelectedChatMessage message, AlertDialog dialog) {
        Set<String> hidden = hiddenMessageIds();
        hidden.add(message.id);
        getPreferences().edit().putStringSet("hidden_message_ids", hidden).apply();
        if (dialog != null) dialog.dismiss();
        dismissOverlay(false);
        View row = aCache.remove(message.key);
        if (row != null && row.getParent() instanceof ViewGroup) ((ViewGroup) row.getParent()).removeView(row);
    }

    /** Stores the latest public broadcast for the ticker. */
    public void updateLatestBroadcast(PublicTextMessage message) {
        if (message == null || binding == null) return;
        binding.tickerView.setContentDescription(message.body);
    }

    /** The last loaded message of the channel page (null for an empty page); lastMessage is the like feed's cursor. */
    public Object lastChannelMessage;

    /** Remembers the last loaded message of a channel (null for an empty page). */
    public void rememberLastMessage(String slug, Object last) {
        lastChannelMessage = last;
    }

    /** Compiled suspend forms of the poll waits: a signal or the poll interval, whichever first. */
    public Object awaitReady(Continuation<? super Unit> continuation) {
        // The broadcast page (BroadcastPageLoader) loads while the screen is in the foreground; its own
        // retry wait spaces the polls.
        return awaitForeground(continuation);
    }

    public Object awaitNextPoll(Continuation<? super Unit> continuation) {
        // The channel page (ChannelPageLoader) loads while the screen is in the foreground; its own
        // wait after each pass spaces the polls.
        return awaitForeground(continuation);
    }

    public Object awaitActive(Continuation<? super Unit> continuation) {
        return kotlinx.coroutines.TimeoutKt.withTimeoutOrNull(4_000L, (scope, c) -> likesRefresh.receive(c), continuation);
    }

    /** The stage-action events poll's wait (ConnectionPollTask sets its length): see StagePollWakeup. */
    public Object awaitPendingOrChangedPoll(Continuation<? super Unit> continuation) {
        return StagePollWakeupKt.awaitStagePollWakeup(this, continuation);
    }

    /** Applies a conversation list (badges). */
    public void updateConversations(Object conversations) {
        applyConversations(conversations);
    }

    public void applyConversations(Object conversations) {
        conversationsCache = conversations instanceof List ? new ArrayList<>((List<?>) conversations) : new ArrayList<>();
        // A grown unread count is a new private message: the newest unread conversation is announced.
        int unread = 0;
        PrivateConversation newest = null;
        for (Object row : conversationsCache) {
            if (!(row instanceof PrivateConversation)) continue;
            PrivateConversation conversation = (PrivateConversation) row;
            unread += conversation.unreadCount;
            if (newest == null && conversation.unreadCount > 0 && !conversation.lastOutgoing) newest = conversation;
        }
        if (privateUnreadSeen >= 0 && unread > privateUnreadSeen && newest != null) {
            String name = newest.peer != null ? newest.peer.displayName : "Pengguna";
            announceEvent(CueType.PERSONAL_MESSAGE, "tts_private_message", "Pesan pribadi dari " + name + ": " + newest.lastMessage);
        }
        privateUnreadSeen = unread;
        updateBadges();
    }

    // The events last announced: the channel's roster, the private unread count, the newest channel
    // message and broadcast (-1 / null until the first load, which is not announced).
    private Map<String, String> rosterNames;
    private String rosterSlug;
    private int privateUnreadSeen = -1;
    private String messageChannelSeen;
    private String channelMessageSeen;
    private boolean broadcastsSeen;
    private String broadcastSeen;

    /** An event's audio cue and its spoken text; each sounds only where its switch is on. */
    public void announceEvent(CueType cue, String ttsKey, String text) {
        if (uiCues != null) uiCues.playCue(cue);
        if (channelStore != null) channelStore.sendText(ttsKey, text);
    }

    /** Users who joined or left the connected channel since the last full state. */
    private void announceRosterChanges() {
        if (!"CONNECTED".equals(connectionState.connection) || activeChannel == null) {
            rosterNames = null;
            return;
        }
        Map<String, String> names = new LinkedHashMap<>();
        for (ChannelOccupant occupant : activeLabels) {
            if (occupant.id != null && !occupant.id.startsWith("monitor:")) names.put(occupant.id, occupant.displayName);
        }
        if (rosterNames != null && activeChannel.equals(rosterSlug)) {
            for (Map.Entry<String, String> joined : names.entrySet()) {
                if (!rosterNames.containsKey(joined.getKey())) {
                    announceEvent(CueType.USER_JOIN, "tts_user_join", joined.getValue() + " masuk channel");
                    showJoinChip(joined.getKey());
                }
            }
            for (Map.Entry<String, String> left : rosterNames.entrySet()) {
                if (!names.containsKey(left.getKey())) announceEvent(CueType.USER_LEFT, "tts_user_left", left.getValue() + " keluar channel");
            }
        }
        rosterNames = names;
        rosterSlug = activeChannel;
    }

    /** A newer message of the shown channel from someone else is announced. */
    private void announceChannelMessage(String channelId, Object value) {
        PublicTextMessage message = value instanceof PublicTextMessage ? (PublicTextMessage) value : null;
        boolean fromOther = message != null && (message.sender == null || currentUser == null || !Objects.equals(message.sender.id, currentUser.id));
        if (channelId.equals(messageChannelSeen) && message != null && !message.id.equals(channelMessageSeen) && fromOther) {
            announceEvent(CueType.CHANNEL_MESSAGE, "tts_channel_message", "Pesan channel dari " + (message.sender != null ? message.sender.displayName : "Pengguna") + ": " + message.body);
        }
        if (!channelId.equals(messageChannelSeen)) channelMessageSeen = null;
        messageChannelSeen = channelId;
        if (message != null) channelMessageSeen = message.id;
    }

    private List<Object> conversationsCache = new ArrayList<>();

    /** Binds the chat peer header (name and status). */
    public void bindPeerHeader(LinearLayout header, ChannelOccupant peer) {
        header.removeAllViews();
        if (peer == null) return;
        header.addView(createLabel(peer.displayName, 14.0f, accentColor2, true));
        if (peer.statusText != null) header.addView(createLabel(peer.statusText, 11.0f, accentColor3, false));
    }

    /** Unread badges from unreadTotal/newTotal. */
    public void updateBadges() {
        PttScreenBinding b = binding;
        if (b == null) return;
        b.globalMediaText.setText(unreadTotal > 0 ? String.valueOf(unreadTotal) : "");
        b.globalMediaText.setVisibility(unreadTotal > 0 ? View.VISIBLE : View.GONE);
    }

    /** After the server cleared the conversation: the open thread is drawn again, now empty. */
    public Object clearChatMessages(Continuation<? super Unit> continuation) {
        String peer = currentChatUserId;
        if (peer != null && ("private:" + peer).equals(currentTab)) loadPrivateConversation(peer);
        return Unit.INSTANCE;
    }

    /** Shows the conversation list rows. */
    public static void showConversations(MainActivity activity, Object conversations) {
        activity.applyConversations(conversations);
    }

    /** Shows a page of channel messages. */
    public static void showMessages(MainActivity activity, String channelId, Object messages) {
        activity.announceChannelMessage(channelId, messages);
        activity.lastMessage2 = "";
        activity.refreshUi();
    }

    public List<?> getConversationSummaries(String accountId) {
        try {
            return getAudioRoute().listConversations(accessToken);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Set<String> getBlockedUsers(String accountId) {
        try {
            return getAudioRoute().listBlockedUsers(accessToken);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<?> getPublicMessages(String accountId) {
        return ApiClient.fetchBroadcasts(getAudioRoute(), accessToken, null, null, 6);
    }

    /**
     * The page of broadcasts before the list's cursor (adapter.lastKey; none = newest), with the
     * token the load was started with (LoadBroadcastList; same call as RadioBotInfoTask).
     */
    public List<?> fetchBroadcasts(String token, PageDeduper adapter) {
        return ApiClient.fetchBroadcasts(getAudioRoute(), token, null, adapter.lastKey, 2);
    }

    /** Applies fetched broadcasts: the latest one goes to the ticker. */
    public void applyBroadcasts(Object value) {
        List<?> broadcasts = value instanceof List ? (List<?>) value : null;
        if (broadcasts != null && !broadcasts.isEmpty()) {
            Object last = broadcasts.get(broadcasts.size() - 1);
            if (last instanceof PublicTextMessage) updateLatestBroadcast((PublicTextMessage) last);
            // A newer announcement than the one last seen is announced (not the first load's).
            PublicTextMessage newest = last instanceof PublicTextMessage ? (PublicTextMessage) last : null;
            if (broadcastsSeen && newest != null && !newest.id.equals(broadcastSeen)) {
                announceEvent(CueType.BROADCAST_MESSAGE, "tts_broadcast", "Broadcast dari " + (newest.sender != null ? newest.sender.displayName : "Pengguna") + ": " + newest.body);
            }
            if (newest != null) broadcastSeen = newest.id;
        }
        broadcastsSeen = true;
    }

    /** Clears chat state on sign-out. */
    public void resetChatState() {
        bCache.clear();
        draftCache.clear();
        aCache.clear();
        currentTab = null;
        currentChatUserId = null;
        unreadTotal = 0;
        newTotal = 0;
        lastMessage = null;
        lastTimestamp = null;
    }

    public void processPendingMessages() {
        updateBadges();
    }

    public void processPendingAlerts() {
        refreshDialogs(true);
    }

    /** Broadcast (announcement) dialog. */
    public void showBroadcastDialog() {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Pengumuman", true);
        pair.getSecond().addView(buildAnnouncementSection());
        dimBehindDialog(pair.getFirst(), 0.8f);
    }

    /** Shows a composer target in the overlay. */
    public void showInOverlay(EditText input) {
        PttScreenBinding b = binding;
        if (b == null) return;
        b.overlayFrame.setVisibility(View.VISIBLE);
        messageInput = input;
        input.requestFocus();
    }

    // =========================================================================================
    // P - presentation, backgrounds, media deck
    // =========================================================================================

    /** Refreshes the background/stage view from the global presentation state. */
    public void updateStreamView() {
        PttScreenBinding b = binding;
        if (b == null) return;
        GlobalPresentation state = audioState;
        b.backgroundLayout.setVisibility(isChannelActive || state != null ? View.VISIBLE : View.GONE);
        showChannelMedia(b, findSelectedChannel(), state);
        // The background layout draws the global background with its settings; a disabled or
        // removed one is taken down.
        SibarugaGlobalBackgroundLayout layout = b.backgroundLayout;
        String url = state == null ? null : state.backgroundUrl;
        if (url == null || url.isEmpty() || !state.backgroundSettings.enabled) {
            if (!layout.key.isEmpty()) layout.reset();
            return;
        }
        if (url.equals(layout.key)) {
            // The same image with changed settings is drawn again with them.
            if (!state.backgroundSettings.equals(layout.settings)) {
                layout.settings = state.backgroundSettings;
                layout.updatePaint();
                layout.invalidate();
            }
            return;
        }
        if (url.equals(backgroundUrl) && backgroundLoadId == backgroundLoadCounter) return;
        // Once the presentation is fetched the image is downloaded (ThumbnailLoadJob); before
        // that, the snapshot saved for the URL is shown, once per URL.
        int loadId = backgroundLoadId = ++backgroundLoadCounter;
        if (isChannelActive) {
            backgroundUrl = url;
            backgroundLoadJob = launchInLifecycle((scope, cont) -> new ThumbnailLoadJob(loadId, this, url).run(cont));
        } else if (!url.equals(snapshotTried)) {
            snapshotTried = url;
            backgroundUrl = url;
            backgroundLoadJob = launchInLifecycle((scope, cont) -> PhotoLoadContinuationKt.photoLoadContinuation(loadId, this, url, cont));
        }
    }

    /**
     * The selected channel's own media and PTT label: its background on channelMediaView, its stage
     * background on stageMediaView (the global stage background when the channel has none of its
     * own), its enabled background and stage videos on their video views (the global stage video
     * when the channel has none of its own), the global background video on globalVideoView, and
     * its PTT button text above the button. A disabled image or video shows nothing.
     */
    private void showChannelMedia(PttScreenBinding b, Channel shown, GlobalPresentation global) {
        // The stage shows with a selected channel; without one the panels below keep its room.
        ((View) b.stageMediaView.getParent()).setVisibility(shown == null ? View.GONE : View.VISIBLE);
        if (shown == null) {
            channelMedia.bindPersistent(b.channelMediaView, "", b.channelMediaView.getSettings());
            videoCache.bindVideo(b.channelVideoView, "", true, b.channelVideoView.getSettings());
        } else {
            channelMedia.bindPersistent(b.channelMediaView, shown.backgroundUrl, shown.backgroundSettings);
            videoCache.bindVideo(b.channelVideoView, shown.videoBackgroundEnabled ? shown.backgroundVideoUrl : "", true, shown.backgroundVideoSettings);
        }
        if (shown != null && !shown.stageBackgroundUrl.isEmpty()) {
            channelMedia.bindPersistent(b.stageMediaView, shown.stageBackgroundUrl, shown.stageBackgroundSettings);
        } else if (global != null) {
            channelMedia.bindPersistent(b.stageMediaView, global.stageBackgroundUrl, global.stageBackgroundSettings);
        } else {
            channelMedia.bindPersistent(b.stageMediaView, "", b.stageMediaView.getSettings());
        }
        if (shown != null && !shown.stageBackgroundVideoUrl.isEmpty()) {
            videoCache.bindVideo(b.stageVideoView, shown.stageVideoEnabled ? shown.stageBackgroundVideoUrl : "", true, shown.stageBackgroundVideoSettings);
        } else if (global != null) {
            videoCache.bindVideo(b.stageVideoView, global.stageBackgroundVideoEnabled ? global.stageBackgroundVideoUrl : "", true, global.stageBackgroundVideoSettings);
        } else {
            videoCache.bindVideo(b.stageVideoView, "", true, b.stageVideoView.getSettings());
        }
        if (global != null) {
            videoCache.bindVideo(b.globalVideoView, global.backgroundVideoEnabled ? global.backgroundVideoUrl : "", true, global.backgroundVideoSettings);
        }
        b.pttLabelText.setText(shown == null ? "" : shown.pttButtonText);
    }

    /** The load id of the running background load, and the URL whose saved snapshot was tried. */
    private int backgroundLoadId;
    private String snapshotTried;

    public void applyAudioState(GlobalPresentation state) {
        audioState = state;
        updateStreamView();
    }

    /** Stores the global presentation and its cache. */
    public void saveGlobalPresentation(GlobalPresentation state) {
        audioState = state;
        getPreferences().edit().putString("presentation_cache", state == null ? null : state.toString()).apply();
    }

    public static void saveGlobalPresentation(MainActivity activity, GlobalPresentation state) {
        activity.saveGlobalPresentation(state);
    }

    /**
     * Shows the cached presentation at start: before the presentation is fetched, updateStreamView
     * shows the snapshot saved for the background URL (photoLoadContinuation).
     */
    public void loadCachedPresentation() {
        updateStreamView();
    }

    public GlobalPresentation getPresentation(String accountId) {
        return getAudioRoute().fetchGlobalPresentation(accessToken);
    }

    /** Runs after a new presentation arrived: background reload. */
    public void executor() {
        backgroundLoadCounter++;
        updateStreamView();
    }

    public void restartPresentation(boolean force) {
        backgroundLoadCounter++;
        updateStreamView();
    }

    public static void refreshMedia(MainActivity activity) {
        activity.refreshUi();
    }

    public static void onSaved(MainActivity activity) {
        activity.refreshChannelList(true);
        activity.refreshUi();
    }

    /** Whether the media player panel with a web source exists. */
    public boolean hasMediaPlayer() {
        PlaybackController2 controller = playerController;
        return controller != null && controller.getPlayer() != null && controller.getPlayer().getWebView() != null;
    }

    /** Global background/stage editor for a kind ("background"/"stage") with an optional draft. */
    public void showGlobalBackgroundEditor(String kind, AccountRepository draft) {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("stage".equals(kind) ? "Background panggung global" : "Background global", true);
        AlertDialog editor = pair.getFirst();
        LinearLayout content = pair.getSecond();
        // Without a draft the editor starts from the global presentation's current image and settings.
        if (draft == null) {
            GlobalPresentation current = audioState;
            boolean stage = "stage".equals(kind);
            draft = new AccountRepository();
            draft.settings = current == null ? new ChannelMediaSettings(0, true) : (stage ? current.stageBackgroundSettings : current.backgroundSettings);
            draft.url = current == null ? null : (stage ? current.stageBackgroundUrl : current.backgroundUrl);
        }
        EditText url = addInputField(content, "URL gambar (opsional)", draft.url, android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_URI, 0);
        addImageDraftControls(content, draft, url, 0);
        // ComposeLambda stage 2 picks an image for the draft, stage 3 opens the media gallery for it;
        // ViewActionLambda kind 3 saves the draft with the typed URL (SaveBackgroundTask).
        addButton(content, "PILIH GAMBAR", null, new ComposeLambda(draft, url, this, kind, editor));
        ComposeLambda gallery = new ComposeLambda(draft, url, this, kind, accessToken);
        addButton(content, "GALERI", null, v -> {
            editor.dismiss();
            return gallery.invoke(v);
        });
        addButton(content, "SIMPAN", null, new ViewActionLambda(url, draft, this, accessToken, kind, editor));
        // HAPUS removes the global image of the kind (GlobalMediaDeleter); VIDEO opens the kind's global video.
        addButton(content, "HAPUS", null, new ButtonActionHandler(this, accessToken, kind, editor, 1));
        addButton(content, "VIDEO", null, v -> {
            editor.dismiss();
            showVideoEditor(null, kind, true, null);
            return Unit.INSTANCE;
        });
        addButton(content, "TUTUP", null, v -> {
            editor.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(editor, 0.8f);
    }

    /** Channel background/stage editor (channel, type, draft): URL or picked image, then save. */
    public void showBackgroundEditor(Channel channel, String type, AccountRepository draft) {
        Pair<AlertDialog, LinearLayout> pair = buildDialog(("stage".equals(type) ? "Background panggung · " : "Background · ") + channel.name, true);
        AlertDialog editor = pair.getFirst();
        LinearLayout content = pair.getSecond();
        if (draft == null) {
            addButton(content, "PILIH GAMBAR", null, new ClickHandler2(editor, this, channel, type));
            // The gallery starts a draft from the slot's stored settings (ComposeLambda stage 4).
            ComposeLambda gallery = new ComposeLambda(this, BackgroundRepositoryKt.BackgroundRepository("stage".equals(type) ? channel.stageBackgroundSettings : channel.backgroundSettings, ""), new EditText(this), channel, type);
            addButton(content, "GALERI", null, v -> {
                editor.dismiss();
                return gallery.invoke(v);
            });
            addButton(content, "HAPUS GAMBAR", null, new ClickHandler2(this, channel, type, editor));
        } else {
            EditText url = addInputField(content, "URL gambar (opsional)", draft.url, android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_URI, 0);
            addImageDraftControls(content, draft, url, 1);
            addButton(content, "PILIH GAMBAR", null, new SaveClickListener(draft, url, this, channel, type, editor));
            ComposeLambda gallery = new ComposeLambda(this, draft, url, channel, type);
            addButton(content, "GALERI", null, v -> {
                editor.dismiss();
                return gallery.invoke(v);
            });
            addButton(content, "SIMPAN", null, new SaveClickListener(this, url, draft, channel, type, editor));
        }
        addButton(content, "TUTUP", null, v -> {
            editor.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(editor, 0.8f);
    }

    /**
     * The controls of an image background draft: enabled, the preview (the picked image, or the
     * draft's URL; PRATINJAU URL shows the typed one) on which dragging sets the position, the dim /
     * zoom / opacity sliders and the fit mode. kind 0 is the global editor, 1 a channel's.
     */
    public void addImageDraftControls(LinearLayout content, AccountRepository draft, EditText url, int kind) {
        CheckBox enabled = new CheckBox(this);
        enabled.setText("Aktifkan gambar");
        enabled.setTextColor(accentColor2);
        enabled.setChecked(draft.settings.enabled);
        enabled.setOnCheckedChangeListener(new CheckedListener(draft, kind));
        content.addView(enabled);
        content.addView(createView("Preview", 12.0f, accentColor3));
        ChannelMediaView preview = new ChannelMediaView(this, null);
        preview.setEditable(true);
        preview.setPersistentBackground(true);
        ChannelMediaSettings shown = ChannelMediaSettings.copy$default(draft.settings, true, 0, 0, 0, null, 0.0f, 0.0f, 0, 0, 510);
        preview.setSettings(shown);
        preview.setOnPosition(new VolumeUpdater(draft, kind));
        content.addView(preview, new LinearLayout.LayoutParams(-1, dpToPx(160)));
        if (draft.imageBytes != null) {
            try {
                preview.setMedia(draft.imageBytes);
            } catch (RuntimeException unreadable) {
                ToastUtil.show(unreadable.getMessage() == null ? "" : unreadable.getMessage(), this);
            }
        } else if (draft.url != null && !draft.url.isEmpty()) {
            channelMedia.bind(preview, draft.url, shown);
        }
        addButton(content, "PRATINJAU URL", null, new ChannelInputHandler(url, draft, this, preview, kind));
        addEditorSlider(content, "Redup", "%", draft.settings.dim, 0, 100, label -> new CueVolumeSeekListener(0, label, "Redup", new PresetSetter(draft, kind == 0 ? 0 : 3), preview, draft, kind));
        addEditorSlider(content, "Zoom", "%", draft.settings.zoom, 100, 300, label -> new CueVolumeSeekListener(100, label, "Zoom", new PresetSetter(draft, kind == 0 ? 1 : 4), preview, draft, kind));
        addEditorSlider(content, "Opasitas", "%", draft.settings.opacity, 0, 100, label -> new CueVolumeSeekListener(0, label, "Opasitas", new PresetSetter(draft, kind == 0 ? 2 : 5), preview, draft, kind));
        List<String> modes = java.util.Arrays.asList("cover", "contain", "stretch");
        Spinner fit = addSpinnerRow(content, "Mode tampilan", java.util.Arrays.asList("Potong layar (Cover)", "Gambar utuh (Contain)", "Rentangkan (Stretch)"), null, Math.max(0, modes.indexOf(draft.settings.mode)));
        fit.setOnItemSelectedListener(new ChannelSpinnerListener2(draft, modes, preview, kind));
        content.addView(createView("Usap gambar pada Preview untuk mengatur posisi.", 11.0f, accentColor3));
    }

    /** A slider from min to max at value under its label ("title · value" and the unit); the listener is made for the label. */
    public SeekBar addEditorSlider(LinearLayout content, String title, String unit, int value, int min, int max, Function1<MarqueeTextView, SeekBar.OnSeekBarChangeListener> listener) {
        MarqueeTextView label = createLabel(title + " · " + value + unit, 12.0f, textColor, false);
        content.addView(label);
        SeekBar bar = new SeekBar(this);
        bar.setMax(max - min);
        bar.setProgress(Math.max(0, Math.min(max - min, value - min)));
        bar.setOnSeekBarChangeListener(listener.invoke(label));
        content.addView(bar);
        return bar;
    }

    /** Channel logo editor: pick (ClickHandler2 branch 0) or delete (branch 1) the "logo" media. */
    public void showChannelLogoEditor(Channel channel) {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Logo channel · " + channel.name, true);
        AlertDialog editor = pair.getFirst();
        LinearLayout content = pair.getSecond();
        addButton(content, "PILIH LOGO", null, new ClickHandler2(editor, this, channel, "logo"));
        addButton(content, "HAPUS LOGO", null, new ClickHandler2(this, channel, "logo", editor));
        addButton(content, "TUTUP", null, v -> {
            editor.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(editor, 0.8f);
    }

    /** Image options for a channel slot (logo, background, stage). */
    public void showImageOptions(Channel channel, String title) {
        Pair<AlertDialog, LinearLayout> pair = buildDialog(title, true);
        AlertDialog options = pair.getFirst();
        LinearLayout content = pair.getSecond();
        boolean stage = title.contains("panggung");
        boolean logo = title.contains("Logo");
        if (logo) {
            addButton(content, "UBAH LOGO", null, new ChannelDialogAction(this, channel, options, 9));
            addButton(content, "HAPUS LOGO", null, new ChannelDialogAction(this, channel, options, 18));
        } else {
            addButton(content, "UBAH GAMBAR", null, v -> {
                options.dismiss();
                showBackgroundEditor(channel, stage ? "stage" : "background", null);
                return Unit.INSTANCE;
            });
            addButton(content, "KEMBALIKAN BAWAAN", null, new ChannelDialogAction(this, channel, options, stage ? 13 : 12));
            addButton(content, "VIDEO", null, v -> {
                options.dismiss();
                showVideoEditor(channel, stage ? "stage" : "background", false, null);
                return Unit.INSTANCE;
            });
        }
        addButton(content, "TUTUP", null, v -> {
            options.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(options, 0.8f);
    }

    /** Resets a channel image slot ("background"/"stage") to the default. */
    public static void pickChannelImageDefault(int mask, Channel channel, String slot, MainActivity activity) {
        String token = activity.accessToken;
        if (token == null) return;
        activity.runInBackground(() -> {
            activity.getAudioRoute().deleteChannelMedia(token, channel.slug, slot);
            return activity.getAudioRoute().listChannels(token);
        }, channels -> {
            activity.updateChannels((List<Channel>) channels);
            activity.showErrorBanner("Gambar channel dikembalikan ke bawaan.");
            return Unit.INSTANCE;
        }, error -> {
            activity.showErrorBanner(activity.describeError(error.getMessage()));
            return Unit.INSTANCE;
        });
    }

    /** Media gallery (channel or global; pick and action callbacks). */
    public void showGalleryDialog(Channel channel, String hint, boolean video, boolean reset, Function0<?> onPick, Function1<?, ?> onAction) {
        if (accessToken == null) return;
        Pair<AlertDialog, LinearLayout> pair = buildDialog(hint == null ? "Galeri" : hint, true);
        AlertDialog gallery = pair.getFirst();
        LinearLayout content = pair.getSecond();
        Ref.BooleanRef busy = new Ref.BooleanRef();
        Ref.ObjectRef<Object> items = new Ref.ObjectRef<>();
        String tag = channel == null ? "global" : channel.slug;
        Ref.IntRef page = new Ref.IntRef();
        Ref.BooleanRef hasMore = new Ref.BooleanRef();
        // A picked item goes to the action callback (a JSONObject of the gallery entry).
        Function1<JSONObject, Unit> portal = item -> {
            gallery.dismiss();
            if (onAction != null) ((Function1) onAction).invoke(item);
            else if (onPick != null) onPick.invoke();
            return Unit.INSTANCE;
        };
        // The hint is the slot kind ("background"/"stage"); reset selects the global gallery.
        String token = accessToken;
        LinearLayout rows = createContainer();
        content.addView(rows);
        addButton(content, "KEMBALI", null, v -> {
            gallery.dismiss();
            if (onPick != null) onPick.invoke();
            return Unit.INSTANCE;
        });
        launchInLifecycle((scope, cont) -> GalleryLoadCoroutineKt.loadGallery(busy, token, this, reset, hint, video, tag, gallery, items, rows, page, hasMore, portal, cont));
        dimBehindDialog(gallery, 0.8f);
    }

    /**
     * Background-video editor of a slot (label "background"/"stage"; confirmTyped: the global slot)
     * for a draft, or for the channel's stored video when the draft is null: a video from the device
     * (VideoPickerHandler) or the gallery (BroadcastSubmitListener), then SIMPAN (SaveVideoDraftClick).
     */
    public void showVideoEditor(Channel channel, String label, boolean confirmTyped, ChannelVideoDraft draft) {
        String token = accessToken;
        if (token == null) return;
        boolean stage = "stage".equals(label);
        if (draft == null) {
            draft = new ChannelVideoDraft();
            if (channel == null) {
                // The global slot starts from the global presentation's video.
                GlobalPresentation current = audioState;
                draft.settings = stage ? current.stageBackgroundVideoSettings : current.backgroundVideoSettings;
                draft.url = stage ? current.stageBackgroundVideoUrl : current.backgroundVideoUrl;
                draft.enabled = stage ? current.stageBackgroundVideoEnabled : current.backgroundVideoEnabled;
            } else {
                draft.settings = stage ? channel.stageBackgroundVideoSettings : channel.backgroundVideoSettings;
                draft.url = stage ? channel.stageBackgroundVideoUrl : channel.backgroundVideoUrl;
                draft.enabled = stage ? channel.stageVideoEnabled : channel.videoBackgroundEnabled;
            }
            draft.description = draft.url == null || draft.url.isEmpty() ? "Belum ada video" : "Video tersimpan";
            draft.duration = String.valueOf(draft.settings.videoDurationSeconds);
            draft.repeats = String.valueOf(draft.settings.videoRepeatCount);
        }
        Pair<AlertDialog, LinearLayout> pair = buildDialog((stage ? "Video panggung" : "Video background") + (channel == null ? "" : " · " + channel.name), true);
        AlertDialog editor = pair.getFirst();
        LinearLayout content = pair.getSecond();
        Ref.BooleanRef busy = new Ref.BooleanRef();
        Ref.ObjectRef<Object> file = new Ref.ObjectRef<>();
        Ref.ObjectRef<Object> video = new Ref.ObjectRef<>();
        video.element = draft.bytes;
        Ref.ObjectRef<Object> galleryId = new Ref.ObjectRef<>();
        galleryId.element = draft.galleryId;
        Ref.ObjectRef<Object> settings = new Ref.ObjectRef<>();
        settings.element = draft.settings;
        ChannelVideoView preview = new ChannelVideoView(this, null);
        content.addView(preview, new LinearLayout.LayoutParams(-1, dpToPx(160)));
        videoCache.bindVideo(preview, draft.url == null ? "" : draft.url, true, draft.settings);
        // A video the draft already carries (picked before the gallery) is written out and shown in the preview.
        if (draft.bytes != null) {
            busy.element = true;
            byte[] picked = draft.bytes;
            launchInLifecycle((scope, cont) -> new VideoLoader(busy, this, picked, editor, token, (Ref.ObjectRef) file, preview).invoke(scope, cont));
        }
        MarqueeTextView status = createView(draft.description, 12.0f, accentColor3);
        content.addView(status);
        CheckBox enabled = new CheckBox(this);
        enabled.setText("Tampilkan video");
        enabled.setTextColor(-1);
        enabled.setChecked(draft.enabled);
        content.addView(enabled);
        EditText duration = addInputField(content, "Durasi (detik, 0 = penuh)", draft.duration, android.text.InputType.TYPE_CLASS_NUMBER);
        EditText repeats = addInputField(content, "Jumlah pemutaran (0 = berulang)", draft.repeats, android.text.InputType.TYPE_CLASS_NUMBER);
        // Dim / zoom / opacity and the fit mode change the settings the preview shows at once.
        ChannelVideoDraft videoDraft = draft;
        ChannelMediaSettings start = (ChannelMediaSettings) settings.element;
        addEditorSlider(content, "Redup", "", start.dim, 0, 100, text -> new SettingsSeekListener(0, text, "Redup", new SettingsUpdater(settings, 0), preview, videoDraft, settings));
        addEditorSlider(content, "Zoom", "", start.zoom, 100, 300, text -> new SettingsSeekListener(100, text, "Zoom", new SettingsUpdater(settings, 1), preview, videoDraft, settings));
        addEditorSlider(content, "Opasitas", "", start.opacity, 0, 100, text -> new SettingsSeekListener(0, text, "Opasitas", new SettingsUpdater(settings, 2), preview, videoDraft, settings));
        List<String> modes = java.util.Arrays.asList("cover", "contain", "stretch");
        Spinner fit = addSpinnerRow(content, "Mode tampilan", java.util.Arrays.asList("Potong layar (Cover)", "Video utuh (Contain)", "Rentangkan (Stretch)"), null, Math.max(0, modes.indexOf(start.mode)));
        fit.setOnItemSelectedListener(new ChannelSpinnerListener(settings, modes, preview, videoDraft));
        addButton(content, "PILIH VIDEO", null, new VideoPickerHandler(busy, this, file, editor, token, video, galleryId, status, enabled, preview, draft, settings, 0));
        BroadcastSubmitListener fromGallery = new BroadcastSubmitListener(busy, this, draft, settings, enabled, duration, repeats, video, galleryId, status, channel, label, confirmTyped, token);
        addButton(content, "PILIH VIDEO DARI GALERI", null, v -> {
            if (!busy.element) editor.dismiss();
            return fromGallery.invoke(v);
        });
        addButton(content, "SIMPAN", null, new SaveVideoDraftClick(busy, this, duration, repeats, confirmTyped, token, label, enabled, settings, video, galleryId, channel, editor));
        // The global slot's HAPUS removes its video (DeleteGlobalVideoTask).
        if (confirmTyped) addButton(content, "HAPUS", null, new ButtonActionHandler(this, token, label, editor, 0));
        addButton(content, "TUTUP", null, v -> {
            editor.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(editor, 0.8f);
    }

    /** Delivers a picked content Uri to the pending upload; false when nothing was delivered. */
    public boolean deliverPickedUri(Uri uri, PendingUpload pending, Function0<Unit> release) {
        if (uri == null || pending == null) return false;
        return pending.deliver(uri, release);
    }

    /** Media settings from a video draft and the popup ref. */
    public static ChannelMediaSettings buildChannelSettings(ChannelVideoDraft draft, Ref.ObjectRef<?> popupRef) {
        return (ChannelMediaSettings) popupRef.element;
    }

    /** Applies a global background kind now. */
    public void applyGlobalBackground(String kind) {
        String token = accessToken;
        if (token == null) return;
        runInBackground(() -> getAudioRoute().fetchGlobalPresentation(token), state -> {
            applyAudioState((GlobalPresentation) state);
            showErrorBanner("Background global diperbarui.");
            return Unit.INSTANCE;
        }, error -> {
            showErrorBanner(describeError(error.getMessage()));
            return Unit.INSTANCE;
        });
    }

    /**
     * Background scheduler: the global background schedule panel (CallController), from both menu
     * rows. Every request of the panel carries the session it was opened under.
     */
    public void showSchedulerDialog(boolean stage) {
        new CallController(this, accessToken == null ? "" : accessToken).show();
    }

    /** Saves the global overlay form: FormActionListener kind 0 checks the 3-60 second duration and runs SaveOverlayJob. */
    public void saveGlobalOverlay(String name, EditText title, EditText text, Object durationSeconds, CheckBox active, EditText startsAt, EditText endsAt, AlertDialog dialog) {
        new FormActionListener((EditText) durationSeconds, this, name, title, text, active, startsAt, endsAt, dialog).invoke(dialog.getWindow().getDecorView());
    }

    /** Rebuilds the gallery grid rows. */
    public static void populateGallery(LinearLayout container, Ref.ObjectRef<Object> items, MainActivity activity, Ref.IntRef counter, boolean enabled, boolean expanded, Ref.BooleanRef toggle, AlertDialog dialog, Function1<Object, ?> callback, String label, String tag) {
        container.removeAllViews();
        Object value = items.element;
        if (!(value instanceof List)) {
            container.addView(activity.createView("Galeri kosong.", 12.0f, activity.accentColor3));
            return;
        }
        List<?> list = (List<?>) value;
        if (list.isEmpty()) container.addView(activity.createView("Galeri kosong.", 12.0f, activity.accentColor3));
        int page = Math.max(0, Math.min(counter.element, (list.size() - 1) / 12));
        counter.element = page;
        int from = Math.min(list.size(), page * 12);
        int to = Math.min(list.size(), from + 12);
        // enabled: the global gallery; expanded: its videos; label: the session token; tag: the channel slug.
        for (int i = from; i < to; i++) {
            Object item = list.get(i);
            JSONObject entry = (JSONObject) item;
            AppCompatButton button = activity.createButton(entry.optString("name", entry.optString("id")), v -> {
                if (callback != null) callback.invoke(item);
                dialog.dismiss();
                return Unit.INSTANCE;
            });
            container.addView(button);
            activity.addButton(container, "HAPUS", null, new GalleryDeleteDialog(activity, label, enabled, entry, expanded, tag, items, container, counter, toggle, dialog, callback));
        }
        if (page > 0) activity.addButton(container, "SEBELUMNYA", null, new StepperListener(counter, container, items, activity, enabled, expanded, toggle, dialog, callback, label, tag, 0));
        if (to < list.size()) activity.addButton(container, "BERIKUTNYA", null, new StepperListener(counter, container, items, activity, enabled, expanded, toggle, dialog, callback, label, tag, 1));
    }

    // =========================================================================================
    // X - polls, feedback, VIP, reactions, likes, presence
    // =========================================================================================

    private AlertDialog pollDialog;
    private LinearLayout pollList;
    private String pollRoomSlug;

    /**
     * Opens the poll section for a channel key (null = global polls): the open polls of the
     * feedback sync (kArray) to answer, and for poll managers "BUAT POLLING" and the managed list
     * (loadPolls).
     */
    public void addPollSection(String channelKey) {
        Pair<AlertDialog, LinearLayout> pair = buildDialog(channelKey == null ? "Polling global" : "Polling channel", true);
        pollDialog = pair.getFirst();
        pollList = pair.getSecond();
        pollRoomSlug = channelKey;
        pollDialog.setOnDismissListener(d -> {
            pollDialog = null;
            pollList = null;
        });
        dimBehindDialog(pollDialog, 0.8f);
        refreshPollDialog();
    }

    /** Whether the own account manages the polls of this section (global staff, or the channel's managers). */
    private boolean managesPolls(String channelKey) {
        if (hasOperatorAccess()) return true;
        if (channelKey == null) return false;
        for (Channel channel : channelList) {
            if (channelKey.equals(channel.slug) && Boolean.TRUE.equals(hasManagePermission(channel))) return true;
        }
        return false;
    }

    /** Rebuilds the open poll dialog. */
    public void refreshPollDialog() {
        AlertDialog open = pollDialog;
        LinearLayout list = pollList;
        if (open == null || list == null || !open.isShowing()) return;
        list.removeAllViews();
        String token = accessToken;
        if (token == null) return;
        String slug = pollRoomSlug == null ? "" : pollRoomSlug;
        ArrayList<Object> polls = new ArrayList<>();
        for (int i = 0; i < kArray.length(); i++) {
            JSONObject poll = kArray.optJSONObject(i);
            if (poll == null) continue;
            String pollSlug = poll.isNull("slug") ? "" : poll.optString("slug");
            if (pollSlug.equals(slug)) polls.add(poll);
        }
        for (Object entry : polls) {
            JSONObject poll = (JSONObject) entry;
            list.addView(createLabel(poll.optString("question"), 16.0f, -1, true));
            String description = poll.optString("description");
            if (!description.isEmpty()) list.addView(createLabel(description, 13.0f, -1, false));
            addButton(list, "JAWAB", null, v -> {
                showPollAnswerDialog(poll, polls);
                return Unit.INSTANCE;
            });
        }
        if (!managesPolls(pollRoomSlug)) {
            if (polls.isEmpty()) list.addView(createLabel("Belum ada polling.", 14.0f, -1, false));
            return;
        }
        addButton(list, pollRoomSlug == null ? "BUAT POLLING GLOBAL" : "BUAT POLLING CH", null, new ChatActionLambda(this, open, pollRoomSlug, 1));
        LinearLayout managed = createContainer();
        list.addView(managed);
        int generation = ++tapCycleGeneration;
        callRoomId = slug;
        launchInLifecycle((scope, cont) -> PollListLoaderKt.loadPolls(this, generation, slug, open, managed, token, cont));
    }

    /** One poll's choices as radio buttons (tag = choice index); KIRIM JAWABAN confirms through PollClickListener. */
    private void showPollAnswerDialog(JSONObject poll, ArrayList<Object> polls) {
        JSONArray options = poll.optJSONArray("options");
        String token = accessToken;
        if (options == null || token == null) return;
        Pair<AlertDialog, LinearLayout> pair = buildDialog(poll.optString("question"), true);
        AlertDialog answer = pair.getFirst();
        LinearLayout content = pair.getSecond();
        android.widget.RadioGroup group = new android.widget.RadioGroup(this);
        int myChoice = poll.optInt("myChoice", -1);
        for (int i = 0; i < options.length(); i++) {
            android.widget.RadioButton choice = new android.widget.RadioButton(this);
            choice.setId(View.generateViewId());
            choice.setText(options.optString(i));
            choice.setTextColor(-1);
            choice.setTag(i);
            group.addView(choice);
            if (i == myChoice) group.check(choice.getId());
        }
        content.addView(group);
        AppCompatButton submit = createButton("KIRIM JAWABAN");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(48));
        params.topMargin = dpToPx(8);
        content.addView(submit, params);
        submit.setOnClickListener(new PollClickListener(group, this, options, submit, retryCount2, token, (ArrayList) polls, answer, poll.optString("id")));
        dimBehindDialog(answer, 0.8f);
    }

    /**
     * Fills the stage-reaction area of the AKSI PANGGUNG dialog with the numbered actions of the
     * tab (UMUM: general codes, VIP ★: codes 11-20, 31-40, 42-46, as ChannelUtils.classifyRequestLabel
     * tells them apart). VipReactionClickListener sends an action, or shows FASILITAS VIP to a
     * non-VIP account on a VIP action.
     */
    public static void populateReactions(LinearLayout area, MainActivity activity, Channel channel, MarqueeTextView notice, AppCompatButton firstMode, AppCompatButton secondMode, AlertDialog dialog, boolean vipMode) {
        area.removeAllViews();
        firstMode.setAlpha(vipMode ? 0.5f : 1.0f);
        secondMode.setAlpha(vipMode ? 1.0f : 0.5f);
        notice.setText(vipMode ? "Reaksi VIP" : "Reaksi umum");
        boolean vipUser = activity.currentUser != null && activity.currentUser.vipActive;
        for (int code : SibarugaStageReactionView.REACTION_IDS) {
            boolean vipAction = (11 <= code && code <= 20) || (31 <= code && code <= 40) || (42 <= code && code <= 46);
            if (vipAction != vipMode) continue;
            AppCompatButton button = activity.createButton(ChatHelpersKt.getActionEmoji(code) + " " + ChatHelpersKt.getActionLabel(code));
            button.setOnClickListener(new VipReactionClickListener(!vipAction || vipUser, dialog, activity, code, channel));
            area.addView(button);
        }
    }

    /** Applies a progression/balance JSON to an occupant; returns the updated occupant. */
    public static ChannelOccupant updateParticipantStats(String userId, JSONObject stats, ChannelOccupant occupant) {
        if (occupant == null || userId == null || !userId.equals(occupant.id)) return occupant;
        Integer grade = stats.has("grade") ? stats.optInt("grade") : null;
        Integer points = stats.has("points") ? stats.optInt("points") : null;
        Integer likeBalance = stats.has("likeBalance") ? stats.optInt("likeBalance") : null;
        return copyStats(occupant, grade, points, likeBalance, null);
    }

    /** Copy of an occupant with the given stats changed (null keeps the old value). */
    private static ChannelOccupant copyStats(ChannelOccupant o, Integer grade, Integer points, Integer likeBalance, Integer likeCount) {
        // mask1 bits of ChannelOccupant.copy$default: grade 0x20, points 0x40, likeBalance 0x100,
        // likeCount 0x400; a set bit keeps the old value.
        int mask1 = -1;
        if (grade != null) mask1 &= ~0x20;
        if (points != null) mask1 &= ~0x40;
        if (likeBalance != null) mask1 &= ~0x100;
        if (likeCount != null) mask1 &= ~0x400;
        return ChannelOccupant.copy$default(o, null, false, 0f, false, false, null, null, null, null, null, null, false, null, null, null,
                false, false, 0, null, 0, 0, false, null, null, false, false, false, false, null, null, null, null, null, null,
                grade, points, false, likeBalance, null, likeCount == null ? 0 : likeCount, null, null, null, null, null, null, null,
                0L, false, 0L, null, null, false, null, 0, 0L, false, null, -1, mask1, -1);
    }

    /** Copy of an occupant with another callsign (mask0 bit 0x4000 of ChannelOccupant.copy$default). */
    private static ChannelOccupant withCallsign(ChannelOccupant o, String callsign) {
        return ChannelOccupant.copy$default(o, null, false, 0f, false, false, null, null, null, null, null, null, false, null, callsign, null,
                false, false, 0, null, 0, 0, false, null, null, false, false, false, false, null, null, null, null, null, null,
                null, null, false, null, null, 0, null, null, null, null, null, null, null,
                0L, false, 0L, null, null, false, null, 0, 0L, false, null, ~0x4000, -1, -1);
    }

    /** Submits a request form (selected option and text) for an occupant. */
    public static void submitRequest(Ref.BooleanRef busy, EditText input, Ref.ObjectRef<?> valueRef, Spinner spinner, LinearLayout container, MainActivity activity, AlertDialog dialog, ChannelOccupant user, MarqueeTextView label, String option, String text) {
        if (busy.element) return;
        if (user == null) return;
        // The radio bot's answer (RadioBotRequest, POST /v1/radio-bot/request-ui/{botId}) fills the
        // dialog in ReplyHandlerCoroutine, which enables the controls again.
        busy.element = true;
        if (valueRef.element instanceof View) ((View) valueRef.element).setEnabled(false);
        spinner.setEnabled(false);
        input.setEnabled(false);
        for (int i = 0; i < container.getChildCount(); i++) container.getChildAt(i).setEnabled(false);
        @SuppressWarnings("unchecked") Ref.ObjectRef<View> send = (Ref.ObjectRef<View>) valueRef;
        activity.launchInLifecycle((scope, cont) -> ReplyHandlerCoroutineKt.replyHandlerCoroutine(activity, busy, dialog, send, spinner, input, container, user, option, text, label, cont));
    }

    /** Whether an event timestamp is recent enough to show (within 60 s). */
    public boolean isPresenceDue(String createdAt) {
        if (createdAt == null) return false;
        try {
            long at = java.time.Instant.parse(createdAt).toEpochMilli();
            return System.currentTimeMillis() - at < 60_000L;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isPresenceDue(String createdAt, MainActivity activity) {
        return activity.isPresenceDue(createdAt);
    }

    /** Presence choice from a dialog ("busy" plus the reason); the dialog closes on success. */
    public void handleDialogChoice(AlertDialog dialog, String status, String reason) {
        setPresenceStatus(dialog, status, reason);
    }

    /** Sets the own presence status (SetStatusCoroutine). */
    public void setPresenceStatus(AlertDialog dialog, String status, String reason) {
        ChannelOccupant user = currentUser;
        String token = accessToken;
        if (user == null || token == null) return;
        String slug = activeChannel == null ? "" : activeChannel;
        runInBackground(() -> submitPresence(slug, status, reason), r -> {
            if (dialog != null) dialog.dismiss();
            // The user the server returns carries the new presence (status row, busy confirm).
            applyParticipantUpdate(r);
            updateOnlineCount(this);
            showErrorBanner("busy".equals(status) ? "Status: Sibuk · " + ((ChannelOccupant) r).busyReason : "Status: Hadir");
            return Unit.INSTANCE;
        }, error -> {
            ToastUtil.show(error.getMessage() == null ? "" : error.getMessage(), this);
            return Unit.INSTANCE;
        });
    }

    /** IO: sends a presence status (PUT /v1/me/presence-status). */
    public ChannelOccupant submitPresence(String channel, String status, String reason) {
        JSONObject body = new JSONObject();
        try {
            body.put("status", status).put("reason", reason);
        } catch (org.json.JSONException ignored) {
        }
        return app.ptt.ChannelUtils.parseOccupant(getAudioRoute().requestJson("/v1/me/presence-status", "PUT", body.toString(), accessToken).optJSONObject("user"));
    }

    /** Applies a like-count offset to the avatar view of a target. */
    public static void applyOffset(int likeCount, String targetId, MainActivity activity) {
        List<ChannelOccupant> updated = new ArrayList<>();
        for (ChannelOccupant occupant : activity.activeLabels) {
            updated.add(targetId != null && targetId.equals(occupant.id) ? copyStats(occupant, null, null, null, likeCount) : occupant);
        }
        activity.activeLabels = updated;
        ChannelOccupant self = activity.currentUser;
        if (self != null && targetId != null && targetId.equals(self.id)) activity.currentUser = copyStats(self, null, null, null, likeCount);
    }

    /** The cue/voice player (stopCue, playReactionCue). */
    public SoundPlayer getVoiceEngine() {
        return getSoundPlayer();
    }

    /** Saves the VIP style choice of the four spinners; the colour goes as its key (ChannelUtils.colorKeys), the spinner shows labels. */
    public static void onApplyClick(Ref.BooleanRef saving, Spinner crown, Spinner color, Spinner effect, Spinner aura, MainActivity activity, String label, int index, AlertDialog dialog, View button, boolean reset) {
        if (saving.element) return;
        launch(activity, (scope, cont) -> VipStyleSaveJobKt.saveVipStyle(activity, crown.getSelectedItemPosition(), ChannelUtils.colorKeys[color.getSelectedItemPosition()], effect.getSelectedItemPosition(), aura.getSelectedItemPosition(), label, index, dialog, reset, saving, button, cont));
    }

    private static Job launch(MainActivity activity, Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object> block) {
        return activity.launchInLifecycle(block);
    }

    /** Applies the VIP name-effect spinners to the preview. */
    public static void applyEffectSettings(MeterView meter, Spinner crownSpinner, Spinner auraSpinner, ShimmerTextView preview, Spinner colorSpinner, Spinner effectSpinner) {
        meter.setLevels(crownSpinner.getSelectedItemPosition(), auraSpinner.getSelectedItemPosition());
        preview.setNameEffect(effectSpinner.getSelectedItemPosition());
    }

    /** A stage action event (action id, sender) shown on the stage. */
    public static void handleStageAction(int action, String senderName, MainActivity activity) {
        PttScreenBinding b = activity.binding;
        if (b == null) return;
        b.reactionView.enqueue(action, senderName);
    }

    public void showEvent(int action, String senderName) {
        handleStageAction(action, senderName, this);
    }

    public static void refreshEventList(MainActivity activity) {
        activity.refreshDialogs(true);
    }

    /** Presence dialog: available, or busy with a reason (FormActionListener2 mode 0). */
    public void showPresenceDialog(String preset) {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Status", true);
        AlertDialog presence = pair.getFirst();
        LinearLayout content = pair.getSecond();
        addButton(content, "TERSEDIA", null, v -> {
            setPresenceStatus(presence, "available", "");
            return Unit.INSTANCE;
        });
        EditText reason = addInputField(content, "Alasan sibuk", preset, android.text.InputType.TYPE_CLASS_TEXT, 60);
        addButton(content, "SIBUK", null, new FormActionListener2(reason, this, presence, 0));
        dimBehindDialog(presence, 0.8f);
    }

    /** Compiled suspend form: the VIP dialog (VipDialogCoroutine). */
    public Object showVipDialog(int attempt, String token, Continuation<? super Unit> continuation) {
        return VipDialogCoroutineKt.VipDialogCoroutine(token, attempt, this, continuation);
    }

    /** Event status dialog for a user in a channel. */
    public void showEventStatusDialog(Channel channel, ChannelOccupant user) {
        // ActionButtonHandler kind 3 closes the dialog it is given and runs StatusEventTask: the
        // running event's statuses, each sent with the user's current one (ActionHandler).
        new ActionButtonHandler(new AlertDialog.Builder(this).create(), this, channel, user).invoke(null);
    }

    /**
     * Sends a community report (IO, POST /v1/reports) through ReportUserTask and returns its id:
     * type (ClickAction's report kind), reason (the picked reason code), details (the typed text)
     * and the channel slug, left out when null.
     */
    public String submitCommunityReport(String token, ChannelOccupant target, String category, String detail, String contact, String extra) {
        return (String) new ReportUserTask(this, token, target, category, detail, contact, extra).invoke();
    }

    public static void updateOnlineCount(MainActivity activity) {
        activity.refreshHeader();
        activity.refreshUi();
    }

    /**
     * Whether the target is a radio bot that takes song requests: one of the bots the server lists
     * (RadioBotsFetchTask, GET /v1/radio-bot/request-ui) for this token. The call runs on an IO thread.
     */
    public static boolean isRequestAllowed(String requestKey, MainActivity activity, ChannelOccupant target) {
        if (target == null || requestKey == null) return false;
        try {
            Object bots = BuildersKt.runBlocking(kotlinx.coroutines.Dispatchers.getIO(), (Function2) new RadioBotsFetchTask(null, requestKey, activity));
            return ((Set<?>) bots).contains(target.id);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a request can be sent to the target. */
    public static boolean sendSearchRequest(String token, MainActivity activity, ChannelOccupant target) {
        return isRequestAllowed(token, activity, target);
    }

    /** IO: sends a suggestion with the token the form was opened with (POST /v1/feedback/suggestions {body}). */
    public void sendFeedback(String token, String message) {
        JSONObject body = new JSONObject();
        try {
            body.put("body", message);
        } catch (org.json.JSONException ignored) {
        }
        getAudioRoute().requestJson("/v1/feedback/suggestions", "POST", body.toString(), token);
    }

    // =========================================================================================
    // D - moderation, roles, admin
    // =========================================================================================

    /** Admin user editor for a user. */
    public void showUserEditor(ChannelOccupant user) {
        if (user == null) return;
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Edit pengguna · " + user.displayName, true);
        AlertDialog editor = pair.getFirst();
        LinearLayout content = pair.getSecond();
        // Name, status text and address go to PUT /v1/admin/users/{u}/profile (ViewActionLambda kind 2).
        EditText name = addInputField(content, "Nama tampilan", user.displayName, android.text.InputType.TYPE_CLASS_TEXT, 100);
        EditText status = addInputField(content, "Status", user.statusText, android.text.InputType.TYPE_CLASS_TEXT, 0);
        EditText address = addInputField(content, "Alamat", user.address, android.text.InputType.TYPE_CLASS_TEXT, 0);
        addButton(content, "SIMPAN", null, new ViewActionLambda(name, this, user, status, address, editor));
        addButton(content, "UBAH LOKASI", null, new ActionMenuClick(editor, this, user, 2));
        addButton(content, "GANTI FOTO", null, v -> {
            editor.dismiss();
            avatarDestination = "admin:" + user.id;
            showPhotoSourceDialog();
            return Unit.INSTANCE;
        });
        // MainActivityTask's avatar case: DELETE /v1/admin/users/{u}/avatar, then the editor again.
        addButton(content, "HAPUS FOTO", null, v -> {
            v.setEnabled(false);
            runInBackground(new MainActivityTask(this, user, 4), updated -> {
                editor.dismiss();
                showErrorBanner("Foto pengguna dihapus.");
                showUserEditor(updateUserInChannels(this, updated));
                return Unit.INSTANCE;
            }, error -> {
                v.setEnabled(true);
                showErrorBanner(describeError(error.getMessage()));
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        addButton(content, "TUTUP", null, v -> {
            editor.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(editor, 0.8f);
    }

    /** Moderation menu of a user (ModerationMenu.showModerationMenu). */
    public void showModerationDialog(ChannelOccupant user) {
        Channel selected = findSelectedChannel();
        if (user == null || selected == null) return;
        Channel channel = selected;
        // ModerationMenu rebuilds the menu only while this selection still stands.
        selectedChannelSlug = selected.slug;
        selectedChannel = selected;
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Moderasi · " + user.displayName, true);
        AlertDialog menu = pair.getFirst();
        LinearLayout box = pair.getSecond();
        moderationMenu = menu;
        moderationMenuBox = box;
        // ModerationMenu's own lane (KELUAR DARI PRIVATE, KEBIJAKAN CH) is the menu of the own account.
        boolean isCurrent = currentUser != null && user.id != null && user.id.equals(currentUser.id);
        dimBehindDialog(menu, 0.8f);
        launchInLifecycle((scope, cont) -> ModerationMenu.INSTANCE.showModerationMenu(this, scope, user, selected.slug, channel, menu, box, isCurrent, canManageTxAudio() || hasOperatorAccess(), cont));
    }

    /** Toggles a user's channel "tx"/"rx" permission. */
    public static void setUserAudioMode(ChannelOccupant user, String mode, MainActivity activity) {
        Channel channel = activity.findSelectedChannel();
        String token = activity.accessToken;
        if (channel == null || token == null) return;
        activity.runInBackground(() -> {
            activity.getAudioRoute().setMediaBlock(token, channel.slug, user.id, mode, "toggle", null);
            return Unit.INSTANCE;
        }, r -> {
            activity.showErrorBanner("Izin " + mode.toUpperCase(Locale.ROOT) + " diperbarui.");
            return Unit.INSTANCE;
        }, e -> {
            activity.showErrorBanner(activity.describeError(e.getMessage()));
            return Unit.INSTANCE;
        });
    }

    /** Blocks a user as "user" (messages) or "voice". */
    public static void blockUser(ChannelOccupant user, String kind, MainActivity activity) {
        // Session loads assign read-only sets; the add works on a copy.
        activity.blockedUserIds = new LinkedHashSet<>(activity.blockedUserIds);
        activity.blockedUserIds.add(user.id);
        activity.getPreferences().edit().putStringSet("blocked_user_ids", activity.blockedUserIds).apply();
        if ("user".equals(kind) && activity.accessToken != null) {
            String token = activity.accessToken;
            activity.runInBackground(() -> {
                activity.getAudioRoute().setUserBlocked(token, user.id, true);
                return Unit.INSTANCE;
            }, r -> Unit.INSTANCE, e -> {
                activity.showErrorBanner(activity.describeError(e.getMessage()));
                return Unit.INSTANCE;
            });
        }
        activity.applyAudioPrefs();
        activity.showErrorBanner(user.displayName + " diblokir.");
    }

    /** Whether the current user can manage TX audio (moderator roles). */
    public boolean canManageTxAudio() {
        ChannelOccupant user = currentUser;
        return user != null && (Boolean.TRUE.equals(user.canModerate) || Boolean.TRUE.equals(user.canManage));
    }

    /** Whether the own account holds a global staff role (admin or operator): the menu's global roles section. */
    public boolean hasOperatorAccess() {
        ChannelOccupant user = currentUser;
        return user != null && user.roles != null && (user.roles.contains("admin") || user.roles.contains("operator"));
    }

    /** After a moderation action: list and UI refresh. */
    public static void refreshAfterModeration(MainActivity activity) {
        activity.refreshChannelList(true);
        activity.refreshUi();
    }

    /** Runs a moderation task off the main thread, then refreshes. */
    public void refreshAfterModeration(Function1<? super Continuation<? super Object>, ?> task) {
        // ModerationApplyTask runs the action off the main thread, then refreshes and confirms
        // ("Perubahan moderasi diterapkan.") or shows the server's refusal.
        AlertDialog menu = moderationMenu;
        View anchor = moderationMenuBox;
        if (menu == null || anchor == null) return;
        launchInLifecycle((scope, cont) -> new ModerationApplyTask((Function1) task, menu, this, anchor).run(cont));
    }

    /** The last moderation menu and its content (ModerationApplyTask's dialog and button). */
    private AlertDialog moderationMenu;
    private LinearLayout moderationMenuBox;

    public static void onBlockApplied(MainActivity activity) {
        activity.applyAudioPrefs();
        activity.refreshUi();
    }

    public static void refreshAfterBan(MainActivity activity) {
        refreshAfterModeration(activity);
    }

    /** Whether the user manages this channel's radio. */
    public boolean canManageRadio(Channel channel) {
        return channel != null && channel.permissions != null && channel.permissions.contains("manage_radio");
    }

    public static Boolean hasManagePermission(Channel channel) {
        return channel != null && channel.permissions != null && channel.permissions.contains("manage_channel");
    }

    /** Whether the user holds the permission on any channel. */
    public boolean canManageAnyChannel(String permission) {
        for (Channel channel : channelList) {
            if (channel.permissions != null && channel.permissions.contains(permission)) return true;
        }
        return false;
    }

    public void openParticipantActions(Object participant) {
        if (participant instanceof ChannelOccupant) showProfileDialog((ChannelOccupant) participant, true);
    }

    /** IO: the authorities of a channel. */
    public JSONObject fetchChannelAuthorities(Channel channel, String slug) {
        // A failed fetch gives null, which the menu shows as "Izin moderasi gagal dimuat".
        try {
            return getAudioRoute().requestJson("/v1/channels/" + Uri.encode(slug) + "/authorities", "GET", null, accessToken);
        } catch (Exception e) {
            logError(e);
            return null;
        }
    }

    /**
     * IO: quick actions usable on a user: the user's entry in the channel's members (ChannelFinder,
     * GET /v1/channels/{s}/members). No entry (or a failed load) returns null, and ModerationMenu
     * falls back to the profile flags.
     */
    public ModerationState fetchUsableUserActions(ChannelOccupant user, Channel channel, String slug) {
        if (accessToken == null || channel == null) return null;
        Object found = runCoroutineBlocking(new ChannelFinder(this, accessToken, channel, user, null));
        if (!(found instanceof ChannelPermission)) return null;
        ChannelPermission member = (ChannelPermission) found;
        return new ModerationState(user, member.canPublish, member.canSubscribe, member.canModerate, member.canManage);
    }

    /** IO: operator event state of a channel. A failed fetch gives null: the menu then offers no event row. */
    public JSONObject fetchOperatorEventState(Channel channel, String slug) {
        try {
            return getAudioRoute().getChannelEvent(accessToken, slug);
        } catch (Exception e) {
            logError(e);
            return null;
        }
    }

    public boolean canManageBroadcaster(Channel channel) {
        return hasManagePermission(channel);
    }

    // =========================================================================================
    // D - moderation actions (bodies: RoleToggle, ChannelActionCoroutine, SessionStateCoroutine,
    // SetBroadcasterCoroutine, EndModerationCoroutine, KickUserCoroutine, SendBanCoroutine,
    // RoleChangeCoroutine, ChannelRoleCoroutine, UpdateStatusCoroutine)
    // =========================================================================================

    /**
     * Runs a one-shot coroutine body to completion on this (background) thread. The bodies are R8
     * coroutine classes: either Function1 (continuation) or Function2 (scope, continuation).
     */
    /** The result handed back to ModerationMenu: the response object, when the body returned one. */
    private static PttApiResult apiResult(Object response) {
        return new PttApiResult(response instanceof JSONObject ? (JSONObject) response : null);
    }

    private static Object runCoroutineBlocking(Object body) {
        try {
            if (body instanceof Function2) {
                return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) body);
            }
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> ((Function1) body).invoke(cont));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private ChannelOccupant occupantById(String userId) {
        if (userId == null) return null;
        for (ChannelOccupant occupant : activeLabels) {
            if (userId.equals(occupant.id)) return occupant;
        }
        // The menu's full section is for a channel not joined: its roster is in the directory.
        for (Channel channel : channelList) {
            if (channel.occupants == null) continue;
            for (Object occupant : channel.occupants) {
                if (occupant instanceof ChannelOccupant && userId.equals(((ChannelOccupant) occupant).id)) return (ChannelOccupant) occupant;
            }
        }
        return currentUser != null && userId.equals(currentUser.id) ? currentUser : null;
    }

    private String requireToken() {
        String token = accessToken;
        if (token == null) throw new IllegalStateException("not_signed_in");
        return token;
    }

    /** Sets a channel role: variant 0 host, 1 permanent operator, 2 temporary operator, 3 moderator. */
    public PttApiResult setApiChannelHierarchyRoles(String slug, ChannelOccupant user, Collection<String> roles, int variant, boolean enabled) {
        Channel channel = findBySlug(slug);
        Set<String> current = new LinkedHashSet<>(roles);
        return apiResult(runCoroutineBlocking(new RoleToggle(this, requireToken(), channel, (user), current, null, variant)));
    }

    /** TX/RX block dialog with durations (UpdateStatusCoroutine posts the media block). */
    public void showVoiceBlockDialog(ChannelOccupant user, boolean blockTx, boolean block) {
        Channel channel = findSelectedChannel();
        if (channel == null) return;
        String kind = blockTx ? "tx" : "rx";
        Pair<AlertDialog, LinearLayout> pair = buildDialog("BLOKIR " + kind.toUpperCase(Locale.ROOT) + " · " + user.displayName, true);
        AlertDialog dialog = pair.getFirst();
        LinearLayout content = pair.getSecond();
        int[] seconds = {300, 900, 3600, 0};
        String[] labels = {"5 MENIT", "15 MENIT", "1 JAM", "SAMPAI DIBUKA"};
        for (int i = 0; i < seconds.length; i++) {
            Integer duration = seconds[i] == 0 ? null : seconds[i];
            addButton(content, labels[i], null, v -> {
                v.setEnabled(false);
                String token = accessToken;
                if (token == null) return Unit.INSTANCE;
                runInBackground(() -> runCoroutineBlocking(new UpdateStatusCoroutine(this, token, channel, (user), kind, "block", duration, null)), r -> {
                    dialog.dismiss();
                    refreshAfterModeration(this);
                    showErrorBanner("Perubahan moderasi diterapkan.");
                    return Unit.INSTANCE;
                }, e -> {
                    v.setEnabled(true);
                    showErrorBanner(describeError(e.getMessage()));
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
        }
        addButton(content, "BATAL", null, v -> {
            dialog.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(dialog, 0.8f);
    }

    /** Blocks (dialog) or unblocks (ChannelActionCoroutine kind 0 tx / 1 rx) in the current channel. */
    public PttApiResult setCurrentChannelVoiceBlock(ChannelOccupant user, boolean blockTx, boolean block) {
        if (block) {
            runOnUiThread(() -> showVoiceBlockDialog(user, blockTx, true));
            return apiResult(null);
        }
        Channel channel = findSelectedChannel();
        return apiResult(runCoroutineBlocking(new ChannelActionCoroutine(this, requireToken(), channel, (user), null, blockTx ? 0 : 1)));
    }

    /** Server kick (ban false) or ban dialog: reason and durations. */
    public void showServerModerationDialog(ChannelOccupant user, boolean ban) {
        Channel channel = findSelectedChannel();
        Pair<AlertDialog, LinearLayout> pair = buildDialog((ban ? "BAN SERVER · " : "KICK SERVER · ") + user.displayName, true);
        AlertDialog dialog = pair.getFirst();
        LinearLayout content = pair.getSecond();
        EditText reason = addInputField(content, "Alasan", "", android.text.InputType.TYPE_CLASS_TEXT, 28);
        int[] seconds = ban ? new int[]{3600, 86400, 604800, 0} : new int[]{60, 300, 900, 3600};
        String[] labels = ban ? new String[]{"1 JAM", "1 HARI", "7 HARI", "PERMANEN"} : new String[]{"1 MENIT", "5 MENIT", "15 MENIT", "1 JAM"};
        for (int i = 0; i < seconds.length; i++) {
            int duration = seconds[i];
            addButton(content, labels[i], null, v -> {
                v.setEnabled(false);
                Object body = ban
                        ? new SendBanCoroutine(this, (user), channel, duration, reason, null)
                        : new KickUserCoroutine(this, (user), channel, duration, reason, null);
                runInBackground(() -> runCoroutineBlocking(body), r -> {
                    dialog.dismiss();
                    refreshAfterModeration(this);
                    return Unit.INSTANCE;
                }, e -> {
                    v.setEnabled(true);
                    showErrorBanner(describeError(e.getMessage()));
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
        }
        if (ban) {
            addButton(content, "BUKA BAN SERVER", null, v -> {
                v.setEnabled(false);
                runInBackground(() -> runCoroutineBlocking(new UnbanServerCoroutine(this, (user), channel, reason, null)), r -> {
                    dialog.dismiss();
                    refreshAfterModeration(this);
                    return Unit.INSTANCE;
                }, e -> {
                    v.setEnabled(true);
                    showErrorBanner(describeError(e.getMessage()));
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
        }
        addButton(content, "BATAL", null, v -> {
            dialog.dismiss();
            return Unit.INSTANCE;
        });
        dimBehindDialog(dialog, 0.8f);
    }

    /** Session-level auto block: rx false sends "sessionTx", true "sessionRx" (SessionStateCoroutine). */
    public PttApiResult setCurrentSessionVoiceBlock(ChannelOccupant user, boolean current, boolean rx) {
        Channel channel = findSelectedChannel();
        return apiResult(runCoroutineBlocking(new SessionStateCoroutine(this, requireToken(), channel, (user), current, null, rx ? 1 : 0)));
    }

    /**
     * Puts the own account in the channel's operator lane (enabled: released from the channel
     * policy) or back under the policy. ChannelRoleCoroutine kind 0 takes "follow the policy".
     */
    public PttApiResult setOperatorLanePolicy(boolean enabled) {
        Channel channel = findSelectedChannel();
        return apiResult(runCoroutineBlocking(new ChannelRoleCoroutine(channel, null, requireToken(), this, !enabled)));
    }

    /** Sets the broadcaster flag of a user to the wanted state (RoleToggleCoroutine mode 1 sends the opposite of the given state). */
    public PttApiResult setChannelBroadcaster(String slug, Channel channel, ChannelOccupant user, boolean enabled) {
        JSONObject current = new JSONObject();
        try {
            current.put("broadcaster", !enabled);
        } catch (org.json.JSONException ignored) {
        }
        return apiResult(runCoroutineBlocking(new RoleToggleCoroutine(this, requireToken(), findBySlug(slug), (user), current, null, 1)));
    }

    /** Flips the citizen flag of a user from the authority state the menu read (RoleToggleCoroutine mode 0). */
    public PttApiResult setChannelCitizen(String slug, ChannelOccupant user, JSONObject member) {
        return apiResult(runCoroutineBlocking(new RoleToggleCoroutine(this, requireToken(), findBySlug(slug), (user), member, null, 0)));
    }

    /** Global operator rights toggle (RoleChangeCoroutine, default kind). */
    public PttApiResult setUserRemoteHierarchyRoles(String userId, List<String> roles, boolean enable, boolean endTxWhenForfeiting) {
        ChannelOccupant target = occupantById(userId);
        if (target == null) throw new IllegalStateException("user_not_found");
        return apiResult(runCoroutineBlocking(new RoleChangeCoroutine(this, requireToken(), target, null, 4)));
    }

    /** Technical-team role toggle (ChannelRoleCoroutine kind 1). */
    public PttApiResult setRemoteHierarchyRoles(String slug, String userId, List<String> roles, boolean enable, boolean endTxWhenForfeiting) {
        ChannelOccupant target = occupantById(userId);
        if (target == null) throw new IllegalStateException("user_not_found");
        return apiResult(runCoroutineBlocking(new ChannelRoleCoroutine(this, requireToken(), target, enable, null)));
    }

    /**
     * "End TX" button for a user: hidden until the server's check (AudioButtonVisibilityUpdater,
     * GET .../end-tx) allows it while the user transmits; a tap ends the TX (txStopContinuation).
     */
    public void addEndTxButton(LinearLayout box, ChannelOccupant user, AlertDialog dialog) {
        Channel channel = findSelectedChannel();
        String token = accessToken;
        if (channel == null || token == null) return;
        addButton(box, "AKHIRI TX", null, v -> {
            v.setEnabled(false);
            launchInLifecycle((scope, cont) -> TxStopContinuationKt.txStopContinuation(this, token, channel, user, dialog, v, cont));
            return Unit.INSTANCE;
        });
        AppCompatButton button = (AppCompatButton) box.getChildAt(box.getChildCount() - 1);
        button.setVisibility(View.GONE);
        launchInLifecycle((scope, cont) -> new AudioButtonVisibilityUpdater(this, user, dialog, token, channel, button).update(cont));
    }

    /** Removes a user from the current channel (ChannelActionCoroutine kind 2). */
    public PttApiResult kickUserFromCurrentChannel(ChannelOccupant user) {
        Channel channel = findSelectedChannel();
        return apiResult(runCoroutineBlocking(new ChannelActionCoroutine(this, requireToken(), channel, (user), null, 2)));
    }

    // =========================================================================================
    // U - remaining dialog helpers
    // =========================================================================================

    /** Confirm step for a dialog (PttLambda kind 2): closes it, optionally refreshing. */
    public AlertDialog confirmDialog(AlertDialog dialog, boolean refresh, boolean dismiss) {
        Pair<AlertDialog, LinearLayout> pair = buildDialog("Konfirmasi", true);
        AlertDialog confirm = pair.getFirst();
        LinearLayout content = pair.getSecond();
        content.addView(createView("Lanjutkan?", 13.0f, textColor));
        addButton(content, "YA", null, v -> {
            confirm.dismiss();
            if (dismiss) dialog.dismiss();
            if (refresh) refreshUi();
            return Unit.INSTANCE;
        });
        addButton(content, "BATAL", null, v -> {
            confirm.dismiss();
            return Unit.INSTANCE;
        });
        confirmDialog = confirm;
        confirm.setOnDismissListener(new DialogDismissListener3(this, confirm, 2));
        dimBehindDialog(confirm, 0.8f);
        return confirm;
    }

    /** Preset choice buttons, two per row: Pair(label, click callback). */
    public static void addChoiceButtons(LinearLayout container, List<? extends Pair<String, ?>> choices, MainActivity activity) {
        LinearLayout row = null;
        for (int i = 0; i < choices.size(); i++) {
            if (i % 2 == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(row);
            }
            Pair<String, ?> choice = choices.get(i);
            Object callback = choice.getSecond();
            AppCompatButton button = activity.createButton(choice.getFirst(), v -> ((Function1) callback).invoke(v));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(activity.dpToPx(3), activity.dpToPx(3), activity.dpToPx(3), activity.dpToPx(3));
            row.addView(button, params);
        }
    }

    /** A popup-menu item (icon colour or -1, task, container, label). */
    public static void addMenuItem(int color, Function0<?> task, LinearLayout container, String label, MainActivity activity) {
        MarqueeTextView item = activity.createLabel(label, 13.0f, color == -1 ? activity.accentColor2 : color, false);
        item.setPadding(activity.dpToPx(14), activity.dpToPx(10), activity.dpToPx(14), activity.dpToPx(10));
        item.setOnClickListener(v -> {
            PopupWindow popup = activity.popupWindow;
            if (popup != null) popup.dismiss();
            task.invoke();
        });
        container.addView(item);
    }

    /** Steps a height value down (-1) or up (+1) within 1..20 and updates the input and buttons. */
    public static void adjustHeight(Ref.IntRef height, EditText input, AppCompatButton lower, AppCompatButton raise, MainActivity activity, int step) {
        height.element = Math.max(1, Math.min(20, height.element + step));
        input.setText(String.valueOf(height.element));
        lower.setEnabled(height.element > 1);
        raise.setEnabled(height.element < 20);
    }

    /**
     * Runs a channel settings request from the dialog's SIMPAN (ChannelSettingsJob): the button
     * waits, the channels reload and "Pengaturan CH diperbarui." closes the dialog.
     */
    public void confirmPendingAction(AlertDialog dialog, Function0<?> action) {
        String token = accessToken;
        if (token == null) return;
        View save = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (save != null) save.setEnabled(false);
        launchInLifecycle((scope, cont) -> ChannelSettingsJobKt.channelSettingsJob((Function0<Object>) action, this, token, dialog, cont));
    }

    public static void hideProgress(MainActivity activity) {
        AlertDialog progress = activity.activeDialog2;
        activity.activeDialog2 = null;
        if (progress != null) progress.dismiss();
    }

    /** Renders a user card (avatar, name, status and slots) into the container. */
    public static void renderUserCard(ChannelOccupant peer, ImageView thumbnail, LinearLayout container, Ref.ObjectRef<?> slot, Ref.ObjectRef<?> slot2, LinkedHashMap<?, ?> map, AlertDialog dialog, MainActivity activity, boolean useSelected) {
        container.removeAllViews();
        if (peer.avatarUrl != null && activity.imageLoader != null) activity.imageLoader.loadImage(thumbnail, peer.avatarUrl, 2131230998, true);
        container.addView(activity.createLabel(peer.displayName, 15.0f, activity.accentColor2, true));
        if (peer.statusText != null && !peer.statusText.isEmpty()) container.addView(activity.createLabel(peer.statusText, 11.0f, activity.accentColor3, false));
        if (peer.callsign != null && !peer.callsign.isEmpty()) activity.addInfoRow(container, "CALLSIGN", peer.callsign, activity.textColor);
    }

    /** Blocking profile submit (SubmitProfileCoroutine); returns the saved profile. */
    public ChannelOccupant awaitActionHandler2(boolean storedEditor, byte[] image, MainActivity activity, String token, boolean clearSession, JSONObject payload, EditText input, String displayName) {
        return (ChannelOccupant) runCoroutineBlocking(new SubmitProfileCoroutine(storedEditor, image, activity, token, clearSession, payload, input, displayName, null));
    }

    /** Compiled suspend form used by MainActivityContinuation: fetches the own occupant. */
    public static Object fetchOccupant(MainActivity activity, String token, ChannelOccupant occupant, Continuation<?> continuation) {
        // The decompiled continuation carries the activity and the token in its own fields.
        MainActivityContinuation state = (MainActivityContinuation) continuation;
        MainActivity host = activity != null ? activity : state.activity;
        String authToken = token != null ? token : state.token;
        return (host.getAudioRoute().getCurrentUser(authToken));
    }

    /**
     * A font resource at the given weight (100 to 1000) and slant (ActivityActionTask kind 15).
     * A font that cannot be loaded falls back to the default bold face. Below API 28 only bold
     * (weight 600 and up) and italic can be requested.
     */
    public Typeface loadFont(int fontRes, int weight, boolean italic) {
        Typeface typeface = ResourcesCompat.getFont(this, fontRes);
        if (typeface == null) {
            typeface = Typeface.DEFAULT_BOLD;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return Typeface.create(typeface, weight, italic);
        }
        return Typeface.create(typeface, (weight >= 600 ? Typeface.BOLD : Typeface.NORMAL) | (italic ? Typeface.ITALIC : Typeface.NORMAL));
    }

    /** dp in pixels, as dpToPx gives it; the panels' padding code uses this shorter name. */
    public final int dp(int dp) {
        return dpToPx(dp);
    }

    /**
     * A picked image goes to the chat image request that ImagePickerClickListener left, if any;
     * otherwise to the picker's other callers (ActivityResultHandler kind 2, startupAlert).
     */
    private void onImagePicked(Uri uri) {
        ChatImageTarget request = pendingImageRequest;
        pendingImageRequest = null;
        if (request == null) {
            new ActivityResultHandler(2, this).onActivityResult(uri);
        } else if (uri != null) {
            sendWhenReady(uri, request);
        }
    }

    /** A taken chat photo is sent to the pending chat image request; a refused one is dropped. */
    private void onChatPhotoTaken(boolean taken) {
        ChatImageTarget request = pendingImageRequest;
        Uri uri = pendingCameraUri;
        pendingImageRequest = null;
        pendingCameraUri = null;
        if (taken && request != null && uri != null) sendWhenReady(uri, request);
    }

    /**
     * Camera capture for a chat image (ImagePickerClickListener, mode 0): the photo goes to a cache
     * file handed to the camera app through AvatarCameraProvider, and pendingCameraUri keeps its
     * URI for the result. When no camera can be started, ActivityActionTask kind 13 clears it and
     * says so.
     */
    public void launchChatCamera() {
        try {
            File dir = new File(getCacheDir(), "chat-camera");
            dir.mkdirs();
            File target = new File(dir, UUID.randomUUID() + ".jpg");
            Uri uri = androidx.core.content.FileProvider.getUriForFile(this, getPackageName() + ".avatar-camera", target);
            pendingCameraUri = uri;
            cameraLauncher.launch(uri);
        } catch (RuntimeException e) {
            new ActivityActionTask(13, this).invoke();
        }
    }

    /**
     * updateChannelCard in ShowChannelTask's form: the info column, its layout params and the name
     * view are held in refs (null until the card is built), the icon sits in a LinearLayout, and
     * the dialog the card belongs to stays open.
     */
    public static void updateChannelCard(Channel channel, ImageView icon, LinearLayout iconContainer, Ref.ObjectRef infoLeft, Ref.ObjectRef infoParams, Ref.ObjectRef nameView, Map imageCache, AlertDialog dialog, MainActivity activity) {
        TextView name = (TextView) nameView.element;
        if (name != null) name.setText(channel.name == null ? channel.slug : channel.name);
        boolean hasLogo = channel.logoUrl != null && !channel.logoUrl.isEmpty();
        iconContainer.setVisibility(hasLogo ? View.VISIBLE : View.GONE);
        LinearLayout info = (LinearLayout) infoLeft.element;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) infoParams.element;
        if (info != null && params != null) {
            params.leftMargin = hasLogo ? activity.dpToPx(8) : 0;
            info.setLayoutParams(params);
        }
        if (hasLogo && activity.imageLoader != null) activity.imageLoader.loadImage(icon, channel.logoUrl, 2131230998, true);
    }
}
