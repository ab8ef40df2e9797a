// Library-internal parts of the R8-merged class SessionHelper (app/connection/SessionHelper.java).
// They are bodies of library classes merged into it (play-services ClientSettings, appcompat's
// tint hooks, media3's media-period queue tracker, datatransport's EventInternal builder, a LiveKit
// dagger factory, Firebase Messaging's GmsRpc) and use package-private members or obfuscated
// library types with no mapping (G2, R1, D1, Z, q4, D2, n4, u4, m4, Q2, R3, O3, Y3, h2, A0, S1),
// so they cannot compile outside their library. They are kept here verbatim, out of the build;
// SessionHelper keeps the app's request-cooldown store (persist constructor, recordResponse, persist).

// ---- SessionHelper.java lines 3-3
import androidx.media3.exoplayer.PlaybackInfo;

// ---- SessionHelper.java lines 50-50
import androidx.media3.exoplayer.ExoPlayerImpl;

// ---- SessionHelper.java lines 94-112: body of SessionHelper(Set, String, String)
        G2.a_2 defaultOptions = G2.a_2.o;
        Set fixedSet;
        if (set == null) {
            fixedSet = Collections.EMPTY_SET;
        } else {
            fixedSet = Collections.unmodifiableSet(set);
        }
        this.first = fixedSet;
        Map extras = Collections.EMPTY_MAP;
        this.third = primary;
        this.fourth = secondary;
        this.fifth = defaultOptions;
        HashSet copy = new HashSet<>(fixedSet);
        Iterator it = extras.values().iterator();
        if (it.hasNext()) {
            it.next().getClass();
            throw new ClassCastException();
        }
        this.second = Collections.unmodifiableSet(copy);

// ---- SessionHelper.java lines 132-139: body of createStateList
        int[] colors = new int[4];
        int highlight = ThemeUtils.getThemeAttrColor(context, 2130968803);
        colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130968800);
        colors[1] = ColorUtils.compositeColors(highlight, color);
        colors[2] = ColorUtils.compositeColors(highlight, color);
        colors[3] = color;
        int[][] states = {ThemeUtils.DISABLED_STATE_SET, ThemeUtils.FOCUSED_STATE_SET, ThemeUtils.PRESSED_STATE_SET, ThemeUtils.EMPTY_STATE_SET};
        return new ColorStateList(states, colors);

// ---- SessionHelper.java lines 142-185
    /**
     * Returns the first queue entry that matches the player's current period and ad position. When
     * the queue is empty, playingPeriodId is returned if it matches; otherwise the result is null.
     */
    public static MediaSource.MediaPeriodId findCurrentMediaPeriodId(ExoPlayerImpl player, ImmutableList queue, MediaSource.MediaPeriodId playingPeriodId, Timeline.Period period) {
        Timeline timeline = player.getCurrentTimeline();
        player.verifyApplicationThread();
        // An empty player timeline falls back to period index 0.
        boolean emptyTimeline = player.playbackInfo.timeline.isEmpty();
        int i = 0;
        int periodIndex;
        if (emptyTimeline) {
            periodIndex = 0;
        } else {
            PlaybackInfo playbackInfo = player.playbackInfo;
            periodIndex = playbackInfo.timeline.getIndexOfPeriod(playbackInfo.periodId.periodUid);
        }
        Object periodUid;
        if (timeline.isEmpty()) {
            periodUid = null;
        } else {
            periodUid = timeline.getUidOfPeriod(periodIndex);
        }
        int adGroupIndex;
        // This is -1 while an ad plays or the timeline is empty. Otherwise it is the ad group at
        // the player position less period.positionInWindowUs, within the period at periodIndex.
        if (!player.isPlayingAd() && !timeline.isEmpty()) {
            adGroupIndex = timeline.getPeriod(periodIndex, period, false).getAdGroupIndexAfterPositionUs(Util.msToUs(player.getCurrentPosition()) - period.positionInWindowUs);
        } else {
            adGroupIndex = -1;
        }
        for (; i < queue.size(); i++) {
            MediaSource.MediaPeriodId candidate = (MediaSource.MediaPeriodId) queue.get(i);
            if (isMatchingPeriod(candidate, periodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), adGroupIndex)) {
                return candidate;
            }
        }
        if (queue.isEmpty() && playingPeriodId != null
                && isMatchingPeriod(playingPeriodId, periodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), adGroupIndex)) {
            return playingPeriodId;
        }
        return null;
    }


// ---- SessionHelper.java lines 276-303
    /**
     * All missing required properties are collected, so one exception names every gap; second may
     * stay null. With first and fifth unset, the message reads "Missing required properties:
     * transportName uptimeMillis".
     */
    public R1.h_2 build() {
        String str = "";
        if ((String) this.first == null) {
            str = " transportName";
        }
        if ((R1.l) this.third == null) {
            str = str.concat(" encodedPayload");
        }
        if ((Long) this.fourth == null) {
            str = str + " eventMillis";
        }
        if ((Long) this.fifth == null) {
            str = str + " uptimeMillis";
        }
        if ((HashMap) this.sixth == null) {
            str = str + " autoMetadata";
        }
        if (str.isEmpty()) {
            return new R1.h_2((String) this.first, (Integer) this.second, (R1.l) this.third, (Long) this.fourth, (Long) this.fifth, (HashMap) this.sixth);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }


// ---- SessionHelper.java lines 314-314: body of attachContinuation
        return task.continueWith(new D1.d_2(0), new Z.b_2(5, this));

// ---- SessionHelper.java lines 319-328: body of get()
        SignalClient client = (SignalClient) ((Provider) this.first).get();
        q4.e_2 options = (q4.e_2) ((D2.c_2) this.fifth).o;
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        dagger.internal.Preconditions.checkNotNullFromProvides(dispatcher);
        RTCThreadToken checker = (RTCThreadToken) ((Provider) this.second).get();
        n4.a_2 defaults = n4.a_2.a;
        u4.y_2 firstDependency = (u4.y_2) ((Provider) this.third).get();
        u4.w_2 secondDependency = (u4.w_2) ((Provider) this.fourth).get();
        boolean enabled = (Boolean) ((m4.g_2) this.sixth).get();
        return new io.livekit.android.room.a_2(client, options, dispatcher, checker, defaults, firstDependency, secondDependency, enabled);

// ---- SessionHelper.java lines 336-389: body of resolveColorStateList
        if (drawableId == 2131230786) {
            return AppCompatResources.getColorStateList(context, 2131099669);
        }
        if (drawableId == 2131230832) {
            return AppCompatResources.getColorStateList(context, 2131099672);
        }
        if (drawableId == 2131230831) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColors = ThemeUtils.getThemeAttrColorStateList(context, 2130968854);
            // A missing or stateless themed list is rebuilt from single attribute colors. A
            // stateful one keeps its own colors for the first and last states.
            if (thumbColors == null || !thumbColors.isStateful()) {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130968854);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130968802);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = ThemeUtils.getThemeAttrColor(context, 2130968854);
            } else {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = thumbColors.getColorForState(states[0], 0);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130968802);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = thumbColors.getDefaultColor();
            }
            return new ColorStateList(states, colors);
        }
        if (drawableId == 2131230774) {
            return createStateList(context, ThemeUtils.getThemeAttrColor(context, 2130968800));
        }
        if (drawableId == 2131230768) {
            return createStateList(context, 0);
        }
        if (drawableId == 2131230773) {
            return createStateList(context, ThemeUtils.getThemeAttrColor(context, 2130968798));
        }
        if (drawableId == 2131230827 || drawableId == 2131230828) {
            return AppCompatResources.getColorStateList(context, 2131099671);
        }
        if (containsId((int[]) this.second, drawableId)) {
            return ThemeUtils.getThemeAttrColorStateList(context, 2130968804);
        }
        if (containsId((int[]) this.fifth, drawableId)) {
            return AppCompatResources.getColorStateList(context, 2131099668);
        }
        if (containsId((int[]) this.sixth, drawableId)) {
            return AppCompatResources.getColorStateList(context, 2131099667);
        }
        if (drawableId == 2131230824) {
            return AppCompatResources.getColorStateList(context, 2131099670);
        }
        return null;

// ---- SessionHelper.java lines 523-578: body of fillRequestExtras
        bundle.putString("scope", scope);
        bundle.putString("sender", sender);
        bundle.putString("subtype", sender);
        FirebaseApp app = (FirebaseApp) this.first;
        bundle.putString("gmp_app_id", app.getOptions().getApplicationId());
        Q2.d_2 metadata = (Q2.d_2) this.second;
        int servicesVersion;
        synchronized (metadata) {
            // A cached value of 0 means unknown, so the lookup repeats on each call until the
            // package is found. The lock keeps concurrent callers from racing on the cache.
            if (metadata.a == 0) {
                PackageInfo info = metadata.d("com.google.android.gms");
                if (info != null) {
                    metadata.a = info.versionCode;
                }
            }
            servicesVersion = metadata.a;
        }
        bundle.putString("gmsv", Integer.toString(servicesVersion));
        bundle.putString("osv", Integer.toString(Build.VERSION.SDK_INT));
        bundle.putString("app_ver", ((Q2.d_2) this.second).a());
        bundle.putString("app_ver_name", ((Q2.d_2) this.second).b());
        FirebaseApp namedApp = (FirebaseApp) this.first;
        String appName = namedApp.getName();
        String nameHash;
        try {
            // Flags 11 are URL_SAFE, NO_WRAP and NO_PADDING. getBytes() uses the platform default
            // charset, and a null name throws.
            nameHash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(appName.getBytes()), 11);
        } catch (NoSuchAlgorithmException e) {
            nameHash = "[HASH-ERROR]";
        }
        bundle.putString("firebase-app-name-hash", nameHash);
        try {
            String token = ((R3.a_2) Tasks.await(((R3.c_2) (R3.d_2) this.sixth).e())).a;
            if (!TextUtils.isEmpty(token)) {
                bundle.putString("Goog-Firebase-Installations-Auth", token);
            } else {
                Log.w("FirebaseMessaging", "FIS auth token is empty");
            }
        } catch (ExecutionException | InterruptedException e) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e);
        }
        bundle.putString("appid", (String) Tasks.await(((R3.c_2) (R3.d_2) this.sixth).d()));
        bundle.putString("cliv", "fcm-24.1.1");
        O3.g_2 heartbeat = (O3.g_2) ((com.google.firebase.inject.Provider) this.fifth).get();
        Y3.b_2 userAgent = (Y3.b_2) ((com.google.firebase.inject.Provider) this.fourth).get();
        // Both client headers are added only when a heartbeat and a user agent are available and
        // the log type is not 1.
        if (heartbeat != null && userAgent != null) {
            int logType = ((O3.d_2) heartbeat).a();
            if (logType != 1) {
                bundle.putString("Firebase-Client-Log-Type", Integer.toString(logType - 1));
                bundle.putString("Firebase-Client", userAgent.a());
            }
        }

// ---- SessionHelper.java lines 582-608: body of sendRequest
        try {
            // If filling the bundle fails, nothing is sent; the error goes to w3.b_2.H and its
            // result is returned.
            fillRequestExtras(sender, scope, bundle);
        } catch (InterruptedException | ExecutionException e) {
            return Tasks.forException(e);
        }
        h2.b_2 rpc = (h2.b_2) this.third;
        A0.n_2 availability = rpc.c;
        int servicesVersion = availability.f();
        h2.h_2 executor = h2.h_2.q;
        // Below services version 12000000, the request goes through rpc.a when availability.g() is
        // non-zero. Otherwise it fails with MISSING_INSTANCEID_SERVICE.
        if (servicesVersion < 12000000) {
            if (availability.g() != 0) {
                return rpc.a(bundle).continueWithTask(executor, new S1.f_2(13, rpc, bundle));
            }
            return Tasks.forException(new IOException("MISSING_INSTANCEID_SERVICE"));
        }
        h2.n_2 messenger = h2.n_2.d(rpc.b);
        int requestId;
        synchronized (messenger) {
            // The counter is advanced under the messenger's lock so concurrent requests get
            // distinct ids.
            requestId = messenger.a++;
        }
        return messenger.e(new h2.m_2(requestId, 1, bundle, 1)).continueWith(executor, h2.d_2.p);
