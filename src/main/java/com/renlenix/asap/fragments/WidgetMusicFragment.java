/*
 * Shows a card for the device's currently active media session: title, artist, artwork and
 * previous, play/pause and next buttons, or a prompt to grant notification-listener access when
 * sessions cannot be read. onStart asks the MediaSessionManager for active sessions on behalf of
 * the NotificationListener component and listens for changes; setActiveMediaController attaches to
 * the first controller that has metadata, wires the buttons and registers a callback that feeds
 * playback and metadata changes into the views. Artwork is read off the main thread, scaled and
 * run through Palette to choose a card colour, and each frame of the colour animation re-runs
 * updatePlaybackState so control tints follow the background. onStop and onDestroy unregister the
 * callback and the session listener.
 */
package com.renlenix.asap.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.model.Launchable;
import com.renlenix.asap.services.NotificationListener;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.LaunchableUtils;
import com.renlenix.asap.util.UnitUtils;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class WidgetMusicFragment extends Fragment {

    /**
     * Set to true when the close button on the setup prompt is tapped; from then on
     * showNotSetupOrHidden hides the card instead of showing the prompt, and the stored value
     * keeps that choice across launches.
     */
    private static final String PREF_HIDE_MISSING_MUSIC_PERMISSION
            = "pref_hide_missing_music_permission";

    /**
     * Both injected fields are assigned by the app component's inject call in onCreateView, so
     * they are null until the view has been created.
     */
    @Inject
    LaunchableUtils mLaunchableUtils;

    @Inject
    SharedPreferences mPrefs;

    @BindView(R.id.has_music_container)
    FrameLayout mHasMusicContainer;

    @BindView(R.id.has_music_artwork_missing)
    ImageView mArtworkMissingView;

    @BindView(R.id.has_music_artwork)
    ImageView mArtworkView;

    @BindView(R.id.has_music_line1)
    TextView mLine1;

    @BindView(R.id.has_music_line2)
    TextView mLine2;

    @BindView(R.id.buffering)
    ProgressBar mBuffering;

    @BindView(R.id.play_pause)
    ImageView mPlayPause;

    @BindView(R.id.next)
    ImageView mNext;

    @BindView(R.id.prev)
    ImageView mPrev;

    @BindView(R.id.setup_container)
    RelativeLayout mSetupContainer;

    @BindView(R.id.close)
    ImageView mCloseSetupContainer;

    /**
     * Outer card whose visibility updateMusicState toggles; mHasMusicContainer and mSetupContainer
     * are the two alternative contents inside it.
     */
    @BindView(R.id.card)
    FrameLayout mCard;

    /**
     * Controller the views are attached to, or null when no session with metadata is active; its
     * session token is compared in setActiveMediaController so the same session is not attached
     * twice.
     */
    private MediaController mMediaController = null;
    /**
     * Kept alongside the controller so removeMediaController can unregister exactly this callback.
     */
    private MediaController.Callback mCallback = null;

    /**
     * The Dark pair is used when the card background is light and the Light pair when it is dark,
     * because updatePlaybackState passes the negation of the card's lightness into setEnabled.
     */
    private int mColorControlEnabledDark;
    private int mColorControlDisabledDark;
    private int mColorControlEnabledLight;
    private int mColorControlDisabledLight;

    /**
     * Remembers which play/pause glyph is shown so the morph animation runs only on a real change:
     * SHOWING_PAUSE is set for paused-like states with the play glyph, SHOWING_PLAY for playing
     * with the pause glyph, and the initial UNDEFINED makes the first state always draw.
     */
    private UiPlayingState mUiPlayingState = UiPlayingState.UNDEFINED;

    /**
     * Target colour of the last background animation; it is updated to the target right after the
     * animation starts, so the next animation begins from where this one ends, not from the colour
     * of an in-between frame.
     */
    private int mCurrentBackgroundColor;
    private int line1TextColor;
    private int line2TextColor;
    private int defaultBitmapBackgroundColor;
    /**
     * Edge length in pixels of the square artwork bitmap, derived in onCreateView from 64 dp.
     */
    private int artworkSize;

    private enum UiPlayingState {
        UNDEFINED,
        SHOWING_PLAY,
        SHOWING_PAUSE,
        SHOWING_BUFFER
    }

    /**
     * HIDDEN and NO_MUSIC both hide the card; NOT_SETUP shows it with only the setup prompt and
     * HAS_MUSIC shows it with only the player.
     */
    private enum MusicState {
        UNDEFINED, NOT_SETUP, NO_MUSIC, HAS_MUSIC, HIDDEN
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_widget_music, container, false);

        // Binding must come before the listeners below, since the view fields are null until
        // bound; injection fills mPrefs, which the close listener reads.
        ButterKnife.bind(this, rootView);
        AsapApplication.getAppComponent().inject(this);

        mSetupContainer.setOnClickListener(v -> {
            // Opens the system screen where notification-listener access is granted; without that
            // access getActiveSessions throws SecurityException.
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivity(intent);
        });

        // Dismissing the prompt stores the hide flag before hiding the card, so later failures in
        // setupMediaSession keep it hidden.
        mCloseSetupContainer.setOnClickListener(v -> {
            SharedPreferences.Editor edit = mPrefs.edit();
            edit.putBoolean(PREF_HIDE_MISSING_MUSIC_PERMISSION, true);
            edit.apply();
            updateMusicState(MusicState.HIDDEN);
        });

        mColorControlEnabledDark = ContextCompat.getColor(requireContext(),
                R.color.music_enabled_control_dark);
        mColorControlDisabledDark = ContextCompat.getColor(requireContext(),
                R.color.music_disabled_control_dark);
        mColorControlEnabledLight = ContextCompat.getColor(requireContext(),
                R.color.music_enabled_control_light);
        mColorControlDisabledLight = ContextCompat.getColor(requireContext(),
                R.color.music_disabled_control_light);

        // The starting background equals the no-artwork background, so a first track without art
        // animates nothing: animateCardBackgroundColor returns early when old and new colours are
        // equal.
        mCurrentBackgroundColor = ContextCompat.getColor(requireContext(),
                R.color.music_has_music_background);
        // Default text colours, restored by clearHasMusicStyles after Palette-derived colours were
        // applied for a previous track.
        line1TextColor = ContextCompat.getColor(requireContext(),
                R.color.black_87);
        line2TextColor = ContextCompat.getColor(requireContext(),
                R.color.black_50);
        defaultBitmapBackgroundColor = ContextCompat.getColor(requireContext(),
                R.color.music_has_music_background);

        // The pixel value is truncated to an int before being used as the scaled bitmap's width
        // and height.
        artworkSize = (int) UnitUtils.dipToPixels(requireContext(), 64);

        return rootView;
    }

    private void updateMusicState(MusicState state) {
        switch (state) {
            case UNDEFINED:
                mCard.setVisibility(View.GONE);
                break;
            case NOT_SETUP:
                mHasMusicContainer.setVisibility(View.GONE);
                mSetupContainer.setVisibility(View.VISIBLE);
                mCard.setVisibility(View.VISIBLE);
                break;
            case HIDDEN:
            case NO_MUSIC:
                mCard.setVisibility(View.GONE);
                break;
            case HAS_MUSIC:
                mHasMusicContainer.setVisibility(View.VISIBLE);
                mSetupContainer.setVisibility(View.GONE);
                mCard.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty package name leaves any earlier click listener in place. The Launchable is
     * created once here; if createLaunchable returns null, taps on the container do nothing.
     */
    private void updateLaunchIntent(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            Launchable launchable = mLaunchableUtils.createLaunchable(packageName);
            mHasMusicContainer.setOnClickListener(v -> {
                if (launchable != null) {
                    launchable.launch(getActivity(), v);
                }
            });
        }
    }

    /**
     * Each listener reads mMediaController when clicked, not when set, so the buttons act on
     * whichever controller is current at that moment. Play/pause pauses only when the state is
     * PLAYING and sends play for every other state; with no playback state a tap does nothing.
     */
    private void updateTransportControls() {
        mNext.setOnClickListener(view -> mMediaController.getTransportControls().skipToNext());

        mPlayPause.setOnClickListener(view -> {
            if (mMediaController.getPlaybackState() != null) {
                if (mMediaController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                    mMediaController.getTransportControls().pause();
                } else {
                    mMediaController.getTransportControls().play();
                }
            }
        });
        mPrev.setOnClickListener(view -> mMediaController.getTransportControls().skipToPrevious());
    }

    /**
     * Returns the player to its no-artwork look: placeholder image shown, artwork cleared and
     * hidden, default text colours.
     */
    private void clearHasMusicStyles() {
        mArtworkView.setImageBitmap(null);
        mArtworkView.setVisibility(View.INVISIBLE);
        mArtworkMissingView.setVisibility(View.VISIBLE);
        mLine1.setTextColor(line1TextColor);
        mLine2.setTextColor(line2TextColor);
    }

    /**
     * Tints are computed from the container's current background colour, which is why the
     * background animation calls this method on every frame. A null state changes nothing.
     */
    private void updatePlaybackState(PlaybackState state) {
        if (state != null) {
            ColorDrawable cd = (ColorDrawable) mHasMusicContainer.getBackground();
            int cardBackgroundColor = cd.getColor();
            boolean isCardLight = ColorUtil.isColorLight(cardBackgroundColor);

            // The actions bitmask decides which skip buttons are usable; for example, if
            // ACTION_SKIP_TO_NEXT is absent the next button is tinted with the disabled colour and
            // made unclickable. Play/pause is always enabled.
            long actions = state.getActions();
            setEnabled(mPrev, (actions & PlaybackState.ACTION_SKIP_TO_PREVIOUS) != 0,
                    !isCardLight);
            setEnabled(mNext, (actions & PlaybackState.ACTION_SKIP_TO_NEXT) != 0, !isCardLight);
            setEnabled(mPlayPause, true, !isCardLight);

            // The buffering spinner takes the same enabled tint as the controls on this
            // background.
            int bufferColor = isCardLight ?
                    mColorControlEnabledDark : mColorControlEnabledLight;

            // A single empty state set matches every view state, so the spinner gets this colour
            // in all states.
            ColorStateList fill = new ColorStateList(
                    new int[][]{new int[0]},
                    new int[]{bufferColor});
            mBuffering.setIndeterminateTintList(fill);

            switch (state.getState()) {
                case PlaybackState.STATE_ERROR:
                case PlaybackState.STATE_NONE:
                case PlaybackState.STATE_STOPPED:
                case PlaybackState.STATE_PAUSED:
                    // The guard keeps repeated paused-like updates, such as those from every
                    // animation frame, from restarting the morph; coming from PLAYING or buffering
                    // it runs once.
                    if (mUiPlayingState != UiPlayingState.SHOWING_PAUSE) {
                        mPlayPause.setVisibility(View.VISIBLE);
                        mBuffering.setVisibility(View.GONE);
                        // On M and later the animated drawable morphs from pause to play; any
                        // exception while setting or starting it falls back to the static play
                        // icon.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                mPlayPause.setImageResource(R.drawable.pause_to_play);
                                animate(mPlayPause);
                            } catch (Exception e) {
                                mPlayPause.setImageResource(R.drawable.ic_play);
                            }
                        } else {
                            mPlayPause.setImageResource(R.drawable.ic_play);
                        }
                        mUiPlayingState = UiPlayingState.SHOWING_PAUSE;
                    }
                    break;
                // Transitional states swap the button for the spinner with no guard, since setting
                // the same visibility again changes nothing; afterwards the state is
                // SHOWING_BUFFER, so the next PLAYING or PAUSED runs its morph.
                case PlaybackState.STATE_BUFFERING:
                case PlaybackState.STATE_CONNECTING:
                case PlaybackState.STATE_FAST_FORWARDING:
                case PlaybackState.STATE_REWINDING:
                case PlaybackState.STATE_SKIPPING_TO_NEXT:
                case PlaybackState.STATE_SKIPPING_TO_PREVIOUS:
                case PlaybackState.STATE_SKIPPING_TO_QUEUE_ITEM:
                    mPlayPause.setVisibility(View.GONE);
                    mBuffering.setVisibility(View.VISIBLE);
                    mUiPlayingState = UiPlayingState.SHOWING_BUFFER;
                    break;
                case PlaybackState.STATE_PLAYING:
                    if (mUiPlayingState != UiPlayingState.SHOWING_PLAY) {
                        mPlayPause.setVisibility(View.VISIBLE);
                        mBuffering.setVisibility(View.GONE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                mPlayPause.setImageResource(R.drawable.play_to_pause);
                                animate(mPlayPause);
                            } catch (Exception e) {
                                mPlayPause.setImageResource(R.drawable.ic_pause);
                            }
                        } else {
                            mPlayPause.setImageResource(R.drawable.ic_pause);
                        }
                        mUiPlayingState = UiPlayingState.SHOWING_PLAY;
                    }
                    break;
                // Any other state leaves the current button, spinner and recorded state untouched.
                default:
                    break;
            }
        }
    }

    /**
     * Starts the drawable only if it is Animatable; a static icon is left as is.
     */
    private void animate(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    /**
     * The third parameter selects the Light colours and ripple when true. A disabled button gets
     * background resource 0, which removes the ripple, plus the disabled tint and clickable false.
     */
    private void setEnabled(ImageView view, boolean enabled, boolean backgroundColorIsLight) {
        view.setClickable(enabled);

        int enabledColor = mColorControlEnabledDark;
        int disabledColor = mColorControlDisabledDark;
        int ripple = R.drawable.ripple_oval_dark;
        if (backgroundColorIsLight) {
            enabledColor = mColorControlEnabledLight;
            disabledColor = mColorControlDisabledLight;
            ripple = R.drawable.ripple_oval_light;
        }

        int tint = enabled ? enabledColor : disabledColor;
        int bg = enabled ? ripple : 0;
        view.setBackgroundResource(bg);
        ColorUtil.setColor(view, tint);
    }

    /**
     * Album art is preferred and general art is the fallback; the result is null when the metadata
     * carries neither.
     */
    private Bitmap getBitmap(@NonNull MediaMetadata metadata) {
        Bitmap bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
        if (bitmap == null) {
            bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
        }
        return bitmap;
    }

    /**
     * The bitmap is read on the io scheduler and handled on the main thread. Without art the
     * styles are reset and the background animates back to the default colour; with art it is
     * scaled to an artworkSize square without filtering, shown, and used to pick Palette colours.
     */
    private void updateBitmapAsync(MediaMetadata metadata) {
        Observable.just(metadata)
                .map(m -> getBitmap(metadata))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    if (bitmap == null) {
                        clearHasMusicStyles();
                        animateCardBackgroundColor(mCurrentBackgroundColor,
                                defaultBitmapBackgroundColor);
                        // Records the target only after starting the animation, so the animation
                        // runs from the previous colour.
                        mCurrentBackgroundColor = defaultBitmapBackgroundColor;
                    } else {
                        mArtworkView.setVisibility(View.VISIBLE);
                        mArtworkMissingView.setVisibility(View.INVISIBLE);
                        bitmap = Bitmap.createScaledBitmap(bitmap,
                                artworkSize, artworkSize, false);
                        mArtworkView.setImageBitmap(bitmap);
                        setPaletteColors(bitmap);
                    }
                });
    }

    /**
     * Null metadata is ignored. Each line's text is replaced only when its current text does not
     * equal the new value, and any throwable while reading or applying the metadata is logged
     * instead of propagating.
     */
    private void updateMetadata(MediaMetadata metadata) {
        if (metadata != null) {
            try {
                String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);

                if (!mLine1.getText().equals(title)) {
                    mLine1.setText(title);
                }
                if (!mLine2.getText().equals(artist)) {
                    mLine2.setText(artist);
                }

                // Artwork and colours are handled asynchronously, so they can appear after the
                // text has changed.
                updateBitmapAsync(metadata);

            } catch (Throwable e) {
                Timber.e(e, "something went wrong setting the metadata..");
            }
        }
    }

    /**
     * Palette generates asynchronously and calls back with the result. Swatches are tried in a
     * fixed order (vibrant, light muted, light vibrant, dark muted, muted, dark vibrant); if none
     * exists the background and text colours stay as they were.
     */
    private void setPaletteColors(Bitmap bitmap) {
        Palette.from(bitmap).generate(palette -> {
            Palette.Swatch swatch = null;
            if (palette != null) {
                swatch = palette.getVibrantSwatch();
                if (swatch == null) {
                    swatch = palette.getLightMutedSwatch();
                }
                if (swatch == null) {
                    swatch = palette.getLightVibrantSwatch();
                }
                if (swatch == null) {
                    swatch = palette.getDarkMutedSwatch();
                }
                if (swatch == null) {
                    swatch = palette.getMutedSwatch();
                }
                if (swatch == null) {
                    swatch = palette.getDarkVibrantSwatch();
                }
            }
            if (swatch != null) {
                animateCardBackgroundColor(mCurrentBackgroundColor, swatch.getRgb());
                mCurrentBackgroundColor = swatch.getRgb();

                // The swatch's title colour goes to the first line only when it is light and the
                // body colour is not; otherwise the two are swapped, so for example a light title
                // and a light body give the first line the body colour and the second line the
                // title colour.
                boolean titleIsLight = ColorUtil.isColorLight(swatch.getTitleTextColor());
                boolean bodyIsLight = ColorUtil.isColorLight(swatch.getBodyTextColor());

                int titleTextColor;
                int bodyTextColor;
                if (titleIsLight && !bodyIsLight) {
                    titleTextColor = swatch.getTitleTextColor();
                    bodyTextColor = swatch.getBodyTextColor();
                } else {
                    titleTextColor = swatch.getBodyTextColor();
                    bodyTextColor = swatch.getTitleTextColor();
                }

                mLine1.setTextColor(titleTextColor);
                mLine2.setTextColor(bodyTextColor);
            }
        });
    }

    /**
     * Equal colours start no animation. Every frame sets the container background and, when a
     * controller is attached, re-applies its playback state so control and spinner tints follow
     * the new colour.
     */
    private void animateCardBackgroundColor(int oldColor, int newColor) {
        if (oldColor != newColor) {
            ValueAnimator valueAnimator = ValueAnimator.ofObject(
                    new ArgbEvaluator(), oldColor, newColor);
            valueAnimator.addUpdateListener(animator -> {

                mHasMusicContainer
                        .setBackgroundColor((Integer) animator.getAnimatedValue());

                if (mMediaController != null) {
                    updatePlaybackState(mMediaController.getPlaybackState());
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered on the bus only while resumed.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Kept in a field so the same instance can be removed in tearDownMediaSession; the system
     * calls it with the new list of active controllers.
     */
    private final MediaSessionManager.OnActiveSessionsChangedListener mSessionChangedListener
            = controllers -> setActiveMediaController(controllers);

    /**
     * Reading active sessions requires notification-listener access for the NotificationListener
     * component; a missing manager or a SecurityException both lead to the setup prompt or, if
     * dismissed, a hidden card.
     */
    private void setupMediaSession() {
        try {
            MediaSessionManager mediaSessionManager = (MediaSessionManager)
                    requireContext().getSystemService(Service.MEDIA_SESSION_SERVICE);
            if (mediaSessionManager == null) {
                showNotSetupOrHidden();
            } else {
                ComponentName componentName = new ComponentName(requireContext(),
                        NotificationListener.class);

                List<MediaController> mediaControllers = mediaSessionManager
                        .getActiveSessions(componentName);
                // The current sessions are applied at once, before the listener is added, so the
                // card is correct without waiting for a change.
                setActiveMediaController(mediaControllers);
                mediaSessionManager.addOnActiveSessionsChangedListener(mSessionChangedListener,
                        componentName);
            }
        } catch (SecurityException e) {
            showNotSetupOrHidden();
        }
    }

    /**
     * The controller callback is unregistered first; removing the session listener can throw
     * SecurityException, which again leads to the prompt or hidden card.
     */
    private void tearDownMediaSession() {
        removeMediaController();
        try {
            MediaSessionManager mediaSessionManager = (MediaSessionManager)
                    requireContext().getSystemService(Service.MEDIA_SESSION_SERVICE);
            if (mediaSessionManager != null) {
                mediaSessionManager.removeOnActiveSessionsChangedListener(mSessionChangedListener);
            }
        } catch (SecurityException e) {
            showNotSetupOrHidden();
        }
    }

    /**
     * Chooses between the setup prompt and a hidden card using the flag stored when the prompt was
     * dismissed.
     */
    private void showNotSetupOrHidden() {
        boolean hideMissingMusicPermWidget = mPrefs
                .getBoolean(PREF_HIDE_MISSING_MUSIC_PERMISSION, false);
        if (hideMissingMusicPermWidget) {
            updateMusicState(MusicState.HIDDEN);
        } else {
            updateMusicState(MusicState.NOT_SETUP);
        }
    }

    /**
     * Unregisters only when both a controller and a callback exist, then always clears both
     * fields.
     */
    private void removeMediaController() {
        if (mMediaController != null && mCallback != null) {
            mMediaController.unregisterCallback(mCallback);
        }
        mMediaController = null;
        mCallback = null;
    }

    /**
     * Only the first controller in the list is considered, and it must have metadata; otherwise
     * the card is hidden. A change notification for the session already attached returns early,
     * keeping the existing callback and views.
     */
    private void setActiveMediaController(List<MediaController> mediaControllers) {
        if (mediaControllers.size() > 0
                && mediaControllers.get(0) != null
                && mediaControllers.get(0).getMetadata() != null) {

            MediaController mediaController = mediaControllers.get(0);
            if (mMediaController != null
                    && mediaController.getSessionToken()
                    .equals(mMediaController.getSessionToken())) {
                return;
            }

            // The old callback is removed before switching so it stops updating the views.
            removeMediaController();

            mMediaController = mediaController;
            updateMetadata(mMediaController.getMetadata());
            // The listeners go first, since setting one makes a disabled skip button clickable.
            updateTransportControls();
            updatePlaybackState(mMediaController.getPlaybackState());
            updateLaunchIntent(mMediaController.getPackageName());
            mCallback = new MediaController.Callback() {
                @Override
                public void onSessionDestroyed() {
                    super.onSessionDestroyed();
                }

                @Override
                public void onPlaybackStateChanged(PlaybackState state) {
                    super.onPlaybackStateChanged(state);

                    // The isAdded check skips updates that arrive while the fragment is not
                    // attached to an activity.
                    if (isAdded()) {
                        updatePlaybackState(state);
                    }
                }

                @Override
                public void onMetadataChanged(MediaMetadata metadata) {
                    super.onMetadataChanged(metadata);

                    if (isAdded()) {
                        updateMetadata(metadata);
                    }
                }
            };
            mMediaController.registerCallback(mCallback);
            // The card is shown only after the views have been filled for the new controller.
            updateMusicState(MusicState.HAS_MUSIC);
        } else {
            removeMediaController();
            updateMusicState(MusicState.NO_MUSIC);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sessions are watched only between onStart and onStop, so the callback and listener do
        // not stay registered while the fragment is stopped.
        setupMediaSession();
    }

    @Override
    public void onStop() {
        super.onStop();
        tearDownMediaSession();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs the same teardown once more after onStop.
        tearDownMediaSession();
    }
}
