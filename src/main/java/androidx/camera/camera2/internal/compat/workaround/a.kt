package androidx.camera.camera2.internal.compat.workaround

import android.app.Activity
import android.graphics.Canvas
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.core.os.CancellationSignal
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.FragmentKt
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.SpecialEffectsController
import androidx.media3.cast.CastPlayer
import androidx.media3.common.FlagSet
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.blankj.utilcode.util.PermissionUtils
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import com.media.blued_app.binding.bindAdBannerDefaults
import com.media.blued_app.databinding.ActMineInfoBinding
import com.media.blued_app.dialog.CertificateDialog
import com.media.blued_app.dialog.DownloadProgressDialog
import com.media.blued_app.ui.mine.MineInfoActivity
import com.media.blued_app.ui.mine.ShareActivity
import com.media.blued_app.ui.play.VideoDetailFragment
import com.media.common.base.util.ToastUtil
import com.petterp.floatingx.imp.app.FxAppPlatformProvider
import com.petterp.floatingx.listener.provider.IFxHolderProvider
import com.petterp.floatingx.util.FxLog
import com.petterp.floatingx.view.FxViewHolder
import com.youth.banner.Banner
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util

/**
 * Shared implementation of many callback interfaces; for interfaces with several bodies, [e] selects which one runs.
 */
class a(
  /**
   * Object the selected callback body works on.
   */
  @JvmField val f: Any?,
  /**
   * Selects which callback body runs.
   */
  @JvmField val e: Int,
) : CallbackToFutureAdapter.Resolver<Any?>,
  Interpolator,
  InputConnectionCompat.OnCommitContentListener,
  FragmentResultListener,
  CancellationSignal.OnCancelListener,
  ListenerSet.Event<Any?>,
  ListenerSet.IterationFinishedEvent<Any?>,
  TrackSelectionUtil.AdaptiveTrackSelectionFactory,
  BinarySearchSeeker.SeekTimestampConverter,
  Consumer<Any?>,
  NavigationBarView.OnItemSelectedListener,
  SynchronizationGuard.CriticalSection<Any?>,
  com.google.android.exoplayer2.extractor.BinarySearchSeeker.SeekTimestampConverter,
  com.google.android.exoplayer2.trackselection.TrackSelectionUtil.AdaptiveTrackSelectionFactory,
  VideoFrameReleaseHelper.DisplayHelper.Listener,
  AccessibilityViewCommand,
  CanvasCompat.CanvasOperation,
  PermissionUtils.SingleCallback,
  ActivityResultCallback<Any?>,
  IFxHolderProvider,
  OnApplyWindowInsetsListener,
  EventListener.Factory {

  /**
   * Handles a navigation bar selection through the wrapped [NavController].
   */
  override fun onNavigationItemSelected(item: MenuItem): Boolean = NavigationUI.e(this.f as NavController, item)

  /**
   * Passes parsed cues to the subtitle extractor or adds them to a list builder, depending on [e].
   */
  override fun accept(cues: Any?) {
    // Every e value other than 17 adds the cues to the list builder.
    when (this.e) {
      17 -> SubtitleExtractor.a(this.f as SubtitleExtractor, cues as CuesWithTiming)
      else -> (this.f as ImmutableList.Builder<CuesWithTiming>).add(cues as CuesWithTiming)
    }
  }

  /**
   * Attaches the completer to the camera or audio operation selected by [e].
   */
  override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
    // Any e value not listed falls through to the last branch. f must match the type cast in that
    // branch or a ClassCastException is thrown.
    when (this.e) {
      0 -> return WaitForRepeatingRequestStart.a(this.f as WaitForRepeatingRequestStart, completer)
      1 -> return CameraRepository.a(this.f as CameraRepository, completer)
      2 -> return LiveDataObservable.d(this.f as LiveDataObservable, completer)
      3 -> return Futures.a(this.f as ListenableFuture<*>, completer)
      else -> return AudioSource.c(this.f as AudioSource, completer)
    }
  }

  /**
   * Draws onto the canvas for the view selected by [e].
   */
  override fun run(canvas: Canvas) {
    // Every e value other than 28 draws through the navigation view.
    when (this.e) {
      28 -> MaskableFrameLayout.a(this.f as MaskableFrameLayout, canvas)
      else -> NavigationView.g(this.f as NavigationView, canvas)
    }
  }

  /**
   * Handles the result of a permission request for the screen selected by [e].
   */
  override fun callback(allGranted: Boolean, granted: List<String>, deniedForever: List<String>, denied: List<String>) {
    // Only the video detail branch receives the granted and denied lists. The other branches check
    // allGranted alone.
    when (this.e) {
      0 -> {
        val dialog = this.f as CertificateDialog
        // Only a full grant saves the certificate. A partial grant or any denial does nothing.
        if (allGranted) {
          dialog.saveCertificate()
        }
      }
      4 -> {
        val shareActivity = this.f as ShareActivity
        // Only a full grant continues. A partial grant or any denial does nothing.
        if (allGranted) {
          shareActivity.onPermissionsGranted()
        }
      }
      else -> VideoDetailFragment.onDownloadPermission(this.f as VideoDetailFragment, allGranted, granted, deniedForever, denied)
    }
  }

  /**
   * Returns the wrapped event listener for the call.
   */
  override fun create(call: Call): EventListener = Util.a(this.f as EventListener, call)

  /**
   * Creates a track selection through the wrapped random track selection factory.
   */
  override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection? = RandomTrackSelection.Factory.a(this.f as RandomTrackSelection.Factory, definition)

  /**
   * Binds the ad list to the banner inside the floating view.
   */
  override fun d(holder: FxViewHolder) {
    val ads = this.f as List<*>
    // The banner is looked up by id inside the holder's layout, so that layout must contain
    // R.id.banner.
    val banner = holder.getView(R.id.banner) as Banner
    // FIT_XY stretches each ad image to fill the banner without keeping its aspect ratio.
    bindAdBannerDefaults(banner, ads, ImageView.ScaleType.FIT_XY, null, null, 56)
  }

  /**
   * Runs the transport store or scheduler work selected by [e].
   */
  override fun execute(): Any? {
    when (this.e) {
      20 -> {
        val store = this.f as EventStore
        return store.cleanUp()
      }
      21 -> {
        val uploader = this.f as Uploader
        uploader.i.a()
        // This branch has no result to hand back, so null is returned.
        return null
      }
      22 -> {
        val store = this.f as ClientHealthMetricsStore
        return store.c()
      }
      else -> {
        val initializer = this.f as WorkInitializer
        // Every returned context gets the same fixed second argument. An empty list does nothing.
        val contexts = initializer.b.l()
        for (context in contexts) {
          initializer.c.a(context, 1)
        }
        return null
      }
    }
  }

  /**
   * Interpolates with the easing named by the wrapped string.
   */
  override fun getInterpolation(v: Float): Float = Transition.f(v, this.f as String)

  /**
   * Notifies a player listener about the timeline, media item, playback parameters, tracks or metadata selected by [e].
   */
  override fun invoke(listener: Any?) {
    // Each branch casts f to the value it reports, so e must match the type stored in f.
    when (this.e) {
      9 -> CastPlayer.c(this.f as Timeline, listener as Player.Listener)
      10 -> CastPlayer.g(this.f as MediaItem, listener as Player.Listener)
      11 -> CastPlayer.f(this.f as PlaybackParameters, listener as Player.Listener)
      12 -> SimpleBasePlayer.h0(this.f as Tracks, listener as Player.Listener)
      else -> SimpleBasePlayer.f0(this.f as MediaMetadata, listener as Player.Listener)
    }
  }

  /**
   * Handles an activity result for the screen selected by [e].
   */
  override fun onActivityResult(o: Any?) {
    when (this.e) {
      1 -> {
        val dialog = this.f as DownloadProgressDialog
        val result = o as ActivityResult
        // Any other result code, including a cancelled screen, is treated as a refusal.
        if (result.getResultCode() == Activity.RESULT_OK) {
          dialog.installApk(dialog.filePath)
        } else {
          ToastUtil.show(R.string.permission_denied)
          // Only when finishOnInstall is set does a refusal also close the dialog and finish its
          // host activity.
          if (dialog.finishOnInstall) {
            dialog.dismiss()
            dialog.requireActivity().finish()
          }
        }
      }
      else -> {
        val activity = this.f as MineInfoActivity
        val result = o as ActivityResult
        if (result.getResultCode() == Activity.RESULT_OK) {
          val data = result.getData()
          // A missing result intent gives a null name, and setText(null) shows empty text.
          val name = if (data != null) data.getStringExtra("resultData") else null
          val binding = activity.getBinding() as ActMineInfoBinding
          binding.txtName.setText(name)
        }
      }
    }
  }

  /**
   * Updates the floating view helper when the status bar inset changes.
   */
  override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    val provider = this.f as FxAppPlatformProvider
    val newInset = insets.getStableInsetTop()
    val helper = provider.a
    // Runs only when the stable top inset actually changes, so repeated dispatches with the same
    // value do nothing.
    if (helper.r != newInset) {
      helper.a()
      // Logged before the assignment below, so the message shows the old value next to the new
      // one.
      FxLog.b("System--StatusBar---old-(" + helper.r + "),new-(" + newInset + "))")
      helper.r = newInset
    }
    // Returns the insets unchanged, so nothing is consumed here.
    return insets
  }

  /**
   * Cancels the wrapped special effects operation.
   */
  override fun onCancel() {
    SpecialEffectsController.Operation.a(this.f as SpecialEffectsController.Operation)
  }

  /**
   * Commits the content to the wrapped view.
   */
  override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean = InputConnectionCompat.a(this.f as View, inputContentInfo, flags, opts)

  /**
   * Forwards the fragment result to the wrapped function.
   */
  override fun onFragmentResult(requestKey: String, bundle: Bundle) {
    FragmentKt.a(this.f as Function2<String, Bundle, Unit>, requestKey, bundle)
  }

  /**
   * Performs the accessibility action on the wrapped drag handle.
   */
  override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
    // The result of c() is returned as the command result, which tells the accessibility framework
    // whether the action was handled.
    val handleView = this.f as BottomSheetDragHandleView
    return handleView.c()
  }

  /**
   * Converts a time in microseconds to a FLAC sample number.
   */
  override fun timeUsToTargetTime(timeUs: Long): Long {
    when (this.e) {
      // The media3 metadata does the sample conversion itself. The else branch does the same
      // conversion inline for the exoplayer2 metadata type.
      16 -> return (this.f as FlacStreamMetadata).getSampleNumber(timeUs)
      else -> {
        val metadata = this.f as com.google.android.exoplayer2.extractor.FlacStreamMetadata
        // Multiplies before dividing so integer division does not drop sub-second precision. For
        // example, 500 µs at 44100 Hz gives 22050000 / 1000000 = 22, while dividing first would
        // give 0.
        val scaled = timeUs * metadata.sampleRate / 1000000L
        // Times before zero map to sample 0, and times past the end map to the last sample
        // (totalSamples - 1).
        return com.google.android.exoplayer2.util.Util.constrainValue(scaled, 0L, metadata.totalSamples - 1L)
      }
    }
  }

  /**
   * Notifies a player listener that an iteration of events has finished.
   */
  override fun invoke(listener: Any?, flags: FlagSet) {
    SimpleBasePlayer.Y(this.f as SimpleBasePlayer, listener as Player.Listener, flags)
  }
}
