/*
 * Shows a challenge screen driven by the AcsResponse held in ChallengeViewModel. onCreate inflates
 * the binding, styles the fixed views from the view model's UI customization, and then observes
 * the view model's LiveData. Each new response picks a fragment by its acsUiType, swaps it into
 * either the web container or the action zone, and refills the header, info, whitelist and
 * expandable zones from the response's fields. Other observers switch between the web and native
 * wrappers, show or hide additional info and the loader, and close the activity. The cancel button
 * and the back key both open the exit dialog instead of finishing directly.
 */
package `in`.dortarix.trident.ui

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import `in`.dortarix.trident.R
import `in`.dortarix.trident.core.AcsResponse
import `in`.dortarix.trident.core.AcsUiType
import `in`.dortarix.trident.core.BankInfo
import `in`.dortarix.trident.databinding.ChallengeBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class ChallengeActivity : AppCompatActivity() {

    /**
     * Obtained through viewModels(), so the view model is scoped to this activity and outlives
     * configuration changes; every observer below reads from it.
     */
    private val viewModel: ChallengeViewModel by viewModels()
    private lateinit var binding: ChallengeBinding

    /**
     * Both customization properties read the same viewModel.uiCustomization lazily, on first use
     * after the view model exists; each ColorBlender.blend call below passes them as its custom
     * and default arguments.
     */
    private val uiCustomization by lazy { viewModel.uiCustomization }
    private val defaultCustomization by lazy { viewModel.uiCustomization }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The binding has to exist before setupUi and the observers below touch its views; it is
        // attached to the window only later, by setContentView.
        binding = ChallengeBinding.inflate(layoutInflater)

        setupUi()

        viewModel.acsResponse.observe(this) {
            // A null response is ignored, so the screen keeps whatever was last rendered.
            it ?: return@observe

            viewModel.analytics.logInfo(
                "trident",
                "info",
                "acs_uiType",
                JSONObject().apply { put("value", it.acsUiType) }
            )

            // TEXT, SINGLE_SELECT, MULTI_SELECT, OOB and HTML each get their own fragment; any
            // other type yields null, and then no fragment is swapped but updateUi still refreshes
            // the shared zones.
            val fragment: Fragment? = when (it.acsUiType) {
                // Only the text fragment receives a view id, that of textChallengeAnchor in this
                // activity's layout.
                AcsUiType.TEXT -> TextChallengeFragment.newInstance(binding.textChallengeAnchor.id)
                AcsUiType.SINGLE_SELECT -> SingleSelectFragment()
                AcsUiType.MULTI_SELECT -> MultiSelectFragment()
                AcsUiType.OOB -> OobFragment()
                AcsUiType.HTML -> HtmlFragment()
                else -> null
            }

            if (fragment != null) {
                // HTML fragments go into webChallengeContainer and every other type into
                // challengeActionZone, and webMode is set to false or true to match.
                val actual: View = if (it.acsUiType == AcsUiType.HTML) {
                    viewModel.webMode = false
                    binding.webChallengeContainer
                } else {
                    viewModel.webMode = true
                    binding.challengeActionZone
                }

                supportFragmentManager
                    .beginTransaction()
                    .replace(actual.id, fragment)
                    .commitNow()
            }

            it.updateUi()
        }

        viewModel.webChallenge.observe(this) {
            // The two wrappers are always shown opposite each other: true shows the native wrapper
            // and hides the web wrapper.
            binding.webChallengeWrapper.applyVisibility(it.not())
            binding.nativeChallengeWrapper.applyVisibility(it)
        }

        viewModel.addInfoVisible.observe(this) {
            // Additional info and the main challenge text wrapper swap places; only one of them is
            // visible at a time.
            binding.challengeTextWrapper.applyVisibility(it.not())
            binding.challengeAddInfo.applyVisibility(it)
        }

        binding.cancelButton.setOnClickListener { showExitDialog() }

        // Only a true event closes the activity; this is the sole place in this class that calls
        // finish.
        viewModel.exitEvent.observe(this) {
            if (it) finish()
        }

        binding.whyInfoToggle.setOnClickListener {
            // The current visibility picks the direction. Collapsing turns the icon by -180
            // degrees and expanding by +180, so two taps bring it back to its starting angle.
            // Exceptions thrown during the toggle are swallowed.
            val visibility = binding.whyInfoText.visibility
            try {
                if (visibility == View.VISIBLE) {
                    rotateView(binding.whyInfoIcon, 250L, -180f)
                    binding.whyInfoText.visibility = View.GONE
                } else {
                    rotateView(binding.whyInfoIcon, 250L, 180f)
                    binding.whyInfoText.visibility = View.VISIBLE
                }
            } catch (ignored: Exception) {}
        }

        // Works the same way as the why-info toggle, but on the expandable info text and its icon.
        binding.expandInfoToggle.setOnClickListener {
            val visibility = binding.expandInfoText.visibility
            try {
                if (visibility == View.VISIBLE) {
                    rotateView(binding.expandInfoIcon, 250L, -180f)
                    binding.expandInfoText.visibility = View.GONE
                } else {
                    rotateView(binding.expandInfoIcon, 250L, 180f)
                    binding.expandInfoText.visibility = View.VISIBLE
                }
            } catch (ignored: Exception) {}
        }

        viewModel.loaderEvent.observe(this) { isVisible ->
            if (isVisible) showLoader() else hideLoader()
        }

        binding.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.checkedState = isChecked
            if (isChecked) {
                binding.toggleSwitch.thumbTintList = ColorStateList.valueOf(
                    ColorBlender
                        .blend(
                            uiCustomization.submitButtonCustomization.backgroundColor,
                            defaultCustomization.submitButtonCustomization.backgroundColor,
                        )
                )
            } else {
                binding.toggleSwitch.thumbTintList = ColorStateList.valueOf(Color.parseColor("#EBEBEB"))
            }
        }

        setContentView(binding.root)

        // The callback is enabled from the start, so back is always intercepted: it is logged and
        // shows the exit dialog instead of finishing the activity.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.analytics.logInfo(
                    "user",
                    "info",
                    "back_pressed",
                    JSONObject().apply { put("event", "onBackPressed") }
                )
                showExitDialog()
            }
        })
    }

    override fun onDestroy() {
        // Each lifecycle override logs its event before calling super.
        viewModel.analytics.logLifecycleEvent(
            "user",
            "info",
            "on_destroy",
            JSONObject().apply { put("event", "onDestroy") }
        )
        super.onDestroy()
    }

    override fun onPause() {
        viewModel.analytics.logLifecycleEvent(
            "user",
            "info",
            "on_pause",
            JSONObject().apply { put("event", "onPause") }
        )
        super.onPause()
    }

    override fun onResume() {
        viewModel.analytics.logLifecycleEvent(
            "user",
            "info",
            "on_resume",
            JSONObject().apply { put("event", "onResume") }
        )
        super.onResume()
    }

    private fun setupUi() {
        // The window flag is added before the status bar colour is set.
        window.addFlags(Int.MIN_VALUE)
        // If the custom status bar colour is null, the toolbar background colour is used in its
        // place before blending with the default toolbar background.
        window.statusBarColor = ColorBlender
            .blend(
                uiCustomization.toolbarCustomization.statusBarColor ?: uiCustomization.toolbarCustomization.backgroundColor,
                defaultCustomization.toolbarCustomization.backgroundColor,
            )
        binding.toolbar.setBackgroundColor(
            ColorBlender
                .blend(
                    uiCustomization.toolbarCustomization.backgroundColor,
                    defaultCustomization.toolbarCustomization.backgroundColor,
                )
        )

        with(binding.toolbarTitle) {
            applyFontStyle(uiCustomization.toolbarCustomization.textFontStyle)
            applyFontSize(uiCustomization.toolbarCustomization.textFontSize)
            setTextColor(
                ColorBlender
                    .blend(
                        uiCustomization.toolbarCustomization.textColor,
                        defaultCustomization.toolbarCustomization.textColor,
                    )
            )
            text = uiCustomization.toolbarCustomization.headerText
        }

        // Exactly one of cancelIcon and cancelText is made visible. The icon is tinted with the
        // blended icon colour using SRC_IN, which keeps the drawable's shape; the text copies the
        // toolbar title's font, size and colour.
        if (uiCustomization.toolbarCustomization.useCloseIcon) {
            binding.cancelIcon.applyVisibility(true)
            binding.cancelText.applyVisibility(false)

            binding.cancelIcon.setColorFilter(
                ColorBlender
                    .blend(
                        uiCustomization.toolbarCustomization.iconBackgroundColor,
                        defaultCustomization.toolbarCustomization.iconBackgroundColor,
                    ),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            binding.cancelIcon.applyVisibility(false)
            binding.cancelText.applyVisibility(true)
            with(binding.cancelText) {
                applyFontStyle(uiCustomization.toolbarCustomization.textFontStyle)
                applyFontSize(uiCustomization.toolbarCustomization.textFontSize)
                setTextColor(
                    ColorBlender
                        .blend(
                            uiCustomization.toolbarCustomization.textColor,
                            defaultCustomization.toolbarCustomization.textColor,
                        )
                )

                text = uiCustomization.toolbarCustomization.buttonText
            }
        }

        // Every content zone gets the same horizontal padding, but only the action zone also gets
        // the vertical padding.
        binding.brandingZone.applyHorizontalPadding(uiCustomization.screenHorizontalPadding)

        binding.challengeInfoZone.applyHorizontalPadding(uiCustomization.screenHorizontalPadding)
        binding.challengeHeaderText.applyLabelCustomization(
            uiCustomization.labelCustomization.challengeHeader,
            defaultCustomization.labelCustomization.challengeHeader,
        )

        // Info text and additional info
        binding.challengeInfoText.applyLabelCustomization(
            uiCustomization.labelCustomization.challengeContent,
            defaultCustomization.labelCustomization.challengeContent,
        )
        binding.challengeAddInfo.applyLabelCustomization(
            uiCustomization.labelCustomization.challengeContent,
            defaultCustomization.labelCustomization.challengeContent,
        )


        binding.challengeLabelZone.applyHorizontalPadding(uiCustomization.screenHorizontalPadding)
        binding.challengeInfoLabel.applyLabelCustomization(
            uiCustomization.labelCustomization.challengeLabel,
            defaultCustomization.labelCustomization.challengeLabel,
        )

        binding.challengeActionZone.applyHorizontalPadding(uiCustomization.screenHorizontalPadding)
        binding.challengeActionZone.applyVerticalPadding(uiCustomization.screenVerticalPadding)

        // WhiteList
        binding.whitelistInfoZone.applyHorizontalPadding(uiCustomization.screenHorizontalPadding)
        binding.whitelistInfoText.applyLabelCustomization(
            uiCustomization.labelCustomization.challengeContent,
            defaultCustomization.labelCustomization.challengeContent,
        )

        // Why
        binding.whyInfoLabel.applyLabelCustomization(
            uiCustomization.labelCustomization.challengeContent,
            defaultCustomization.labelCustomization.challengeContent,
        )
        binding.whyInfoText.applyLabelCustomization(
            uiCustomization.labelCustomization.challengeContent,
            defaultCustomization.labelCustomization.challengeContent,
        )

        // Exp Info Zone
        binding.expandInfoLabel.applyLabelCustomization(
            uiCustomization.labelCustomization.challengeContent,
            defaultCustomization.labelCustomization.challengeContent,
        )
        binding.expandInfoText.applyLabelCustomization(
            uiCustomization.labelCustomization.challengeContent,
            defaultCustomization.labelCustomization.challengeContent,
        )

        // The footer's visibility comes only from showJpBrandingFooter, and processingText
        // receives the content font style but no size or colour.
        binding.dortarixZone.applyVisibility(uiCustomization.showJpBrandingFooter)
        binding.processingText.applyFontStyle(uiCustomization.labelCustomization.challengeContent.fontStyle)
    }

    private fun showExitDialog() {
        ExitDialogs.show(supportFragmentManager)
    }

    /**
     * The overlay is always shown. useProgressDialogInChallengeScreen then chooses between the
     * progress loader and the rotating image layout.
     */
    private fun showLoader() {
        binding.loaderOverlay.visibility = View.VISIBLE

        viewModel.analytics.logInfo(
            "trident",
            "info",
            "show_loader",
            JSONObject().apply { put("loader_customization", uiCustomization.loaderCustomization) }
        )

        if (uiCustomization.loaderCustomization.useProgressDialogInChallengeScreen) {
            binding.progressLoader.visibility = View.VISIBLE
        } else {
            binding.loaderLayout.visibility = View.VISIBLE
            binding.loaderImageView.startLoaderRotation()
        }
    }

    /**
     * Hides the same view that showLoader picked, using the same flag, and clears the rotation
     * that startLoaderRotation started.
     */
    private fun hideLoader() {
        viewModel.analytics.logInfo(
            "trident",
            "info",
            "hide_loader",
            JSONObject().apply { put("loader_customization", uiCustomization.loaderCustomization) }
        )

        binding.loaderOverlay.visibility = View.GONE
        if (uiCustomization.loaderCustomization.useProgressDialogInChallengeScreen) {
            binding.progressLoader.visibility = View.GONE
        } else {
            binding.loaderLayout.visibility = View.GONE
            binding.loaderImageView.clearAnimation()
        }
    }

    /**
     * Written as an AcsResponse extension, so bare names such as issuerImage and challengeInfoText
     * are read from the response while binding still refers to the activity. Each optional view is
     * shown only when its field is non-null.
     */
    private fun AcsResponse.updateUi() {
        // Challenge Header
        binding.brandingZone.applyVisibility(ColorBlender.isBrandingVisible(this))
        binding.bankIcon.applyVisibility(issuerImage != null)
        // The icon is made visible when issuerImage is non-null; loadBankIcon may hide it again
        // later if none of the URLs is valid.
        binding.bankIcon.loadBankIcon(issuerImage, R.drawable.jp_ic_default_bank)

        binding.networkIcon.applyVisibility(psImage != null)
        binding.networkIcon.loadBankIcon(psImage, R.drawable.jp_ic_default_network)

        binding.divider.applyVisibility(ColorBlender.isBrandingVisible(this))


        // Challenge Info
        binding.challengeHeaderText.applyText(challengeInfoHeader)
        // The indicator appears only when the field equals exactly "Y"; any other value, including
        // null or "y", hides it.
        binding.indicatorIcon.applyVisibility(challengeInfoTextIndicator == "Y")
        binding.challengeInfoText.applyVisibility(challengeInfoText != null)
        binding.challengeInfoText.applyText(challengeInfoText)
        // Add Info
        binding.challengeAddInfo.applyText(challengeAddInfo)


        // Challenge Content Zone
        binding.challengeInfoLabel.applyVisibility(challengeInfoLabel != null)
        binding.challengeInfoLabel.applyText(challengeInfoLabel)


        // WhiteList Zone
        binding.whitelistInfoZone.applyVisibility(whitelistingInfoText != null)
        binding.whitelistInfoText.applyText(whitelistingInfoText)

        // Why Zone
        binding.whyInfoZone.applyVisibility(
            ColorBlender.isExpandableInfoVisible(whyInfoLabel, uiCustomization.showExpandableInfoTexts)
        )
        binding.whyInfoLabel.applyText(whyInfoLabel)
        binding.whyInfoText.applyText(whyInfoText)

        // Exp Info Zone
        binding.expandInfoZone.applyVisibility(
            ColorBlender.isExpandableInfoVisible(expandInfoLabel, uiCustomization.showExpandableInfoTexts)
        )
        binding.expandInfoLabel.applyText(expandInfoLabel)
        binding.expandInfoText.applyText(expandInfoText)
    }

    /**
     * rotationBy adds to the view's current rotation rather than setting an absolute angle, so the
     * result depends on where the icon already points.
     */
    private fun rotateView(view: View, duration: Long, rotation: Float) {
        view
            .animate()
            .rotationBy(rotation)
            .setDuration(duration)
            .setInterpolator(LinearInterpolator())
            .start()
    }

    private fun ImageView.startLoaderRotation() {
        // Loads the rotation animation resource, replaces its interpolator with a linear one, and
        // starts it on this ImageView.
        AnimationUtils.loadAnimation(applicationContext, R.anim.jp_rotate_icon).apply {
            interpolator = LinearInterpolator()
            startAnimation(this)
        }
    }

    // Shows the placeholder, then the first image that downloads; hides the view if nothing was shown.
    private fun ImageView.loadBankIcon(bankInfo: BankInfo?, placeholder: Int) {
        // URLs are tried in order: medium, high, then extra high. Null or invalid entries are
        // skipped, and the loop stops at the first bitmap that is set.
        val urls = listOf(bankInfo?.mediumUrl, bankInfo?.highUrl, bankInfo?.extraHighUrl)
        var loaded = false
        // lifecycleScope here belongs to the activity, so the download is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch {
            for (url in urls) {
                if (url == null || !URLUtil.isValidUrl(url)) continue

                try {
                    // The placeholder is set, and loaded becomes true, as soon as any valid URL is
                    // found and before its download, so the view stays visible even if every
                    // download fails.
                    setImageResource(placeholder)
                    loaded = true
                } catch (e: Exception) {
                }

                // A null result, whether from a failed connection or undecodable data, moves on to
                // the next URL.
                val bitmap = url.fetchBitmap() ?: continue

                try {
                    setImageBitmap(bitmap)
                    loaded = true
                    break
                } catch (e: Exception) {
                }
            }

            if (loaded.not()) {
                visibility = View.GONE
            }
        }
    }

    private suspend fun String.fetchBitmap(): Bitmap? {
        // Runs on Dispatchers.IO, and any exception during the request or decoding becomes null.
        return withContext(Dispatchers.IO) {
            try {
                // The connection is cast to HttpsURLConnection; for a non-HTTPS URL the cast
                // throws, and the outer catch turns that into null.
                val connection = URL(this@fetchBitmap)
                    .openConnection() as HttpsURLConnection

                try {
                    connection.doInput = true
                    connection.connect()

                    // decodeStream returns null when the bytes are not an image. use closes the
                    // stream, and the finally block disconnects even when decoding throws.
                    connection.inputStream.use { BitmapFactory.decodeStream(it) }
                } finally {
                    connection.disconnect()
                }
            } catch (ignored: Exception) {
                null
            }
        }
    }
}
