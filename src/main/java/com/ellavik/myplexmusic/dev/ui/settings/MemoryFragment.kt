/*
 * Lets the user choose how much storage to allocate, using a seek bar scaled against the total
 * size of the device's data partition. Setup runs from onViewCreated once the view binding exists:
 * it shows the partition size and the stored allocation in megabytes, then positions the bar. Each
 * user drag writes the new megabyte value straight to preferenceProvider. Releasing the bar sends
 * the value to the listener held on SettingsFragment. One seek-bar step equals factor megabytes,
 * which is one hundredth of the partition size.
 */
package com.ellavik.myplexmusic.dev.ui.settings

import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter
import android.view.View
import android.widget.SeekBar
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.databinding.FragmentMemoryBinding
import com.ellavik.myplexmusic.dev.ui.ObtevikMusic
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

@AndroidEntryPoint
class MemoryFragment : Hilt_MemoryFragment(R.layout.fragment_memory) {

    private lateinit var binding: FragmentMemoryBinding
    val TAG = MemoryFragment::class.java.simpleName

    private var totalMemoryAvailable: Long = 0
    private var totalMemoryAvailableBytes: Long = 0
    /**
     * Megabytes per seek-bar step.
     */
    private var factor: Int = 0
    /**
     * Megabytes chosen by dragging, and -1 means no drag yet in this view.
     */
    private var selectedLimit = -1

    private fun initSetup() {
        totalMemoryAvailableBytes = getTotalMemoryAvailable()
        totalMemoryAvailable = totalMemoryAvailableBytes / (1024 * 1024)
        // Integer division drops the remainder: a 65536 MB partition gives a factor of 655, so
        // step 100 reaches 65500 MB.
        factor = (totalMemoryAvailable / 100).toInt()

        //Set Max Limit
        binding.tvMaxLimit.text =
            Formatter.formatFileSize(requireContext(), totalMemoryAvailableBytes)

        //Set Selected Limit
        val allocatedMemoryMb = preferenceProvider.getAllocatedMemory()
        // The value is widened to Long before multiplying so that large megabyte values cannot
        // overflow Int.
        val allocatedMemoryBytes: Long = allocatedMemoryMb.toLong() * 1024 * 1024
        binding.tvSelectedLimit.text =
            Formatter.formatFileSize(requireContext(), allocatedMemoryBytes)

        //Seekbar progress
        binding.seekbar.progress = allocatedMemoryMb / this.factor
        // Only changes made by the user are stored, and setting progress in code above reports
        // fromUser as false.
        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progressValue: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Converts a step to megabytes, so progress 10 with a factor of 655 gives 6550
                    // MB.
                    this@MemoryFragment.selectedLimit = progressValue * this@MemoryFragment.factor
                    val selectedLimitByte: Long = selectedLimit.toLong() * 1024 * 1024
                    binding.tvSelectedLimit.text =
                        Formatter.formatFileSize(requireContext(), selectedLimitByte)
                    // The value is saved at every drag step, while the broadcast waits until the
                    // bar is released.
                    preferenceProvider.setAllocatedMemory(selectedLimit)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                try {
                    // Stays -1 until the user drags in this view, so an untouched bar broadcasts
                    // nothing.
                    if (this@MemoryFragment.selectedLimit < 0)
                        return
                    // Only the first five digits of the byte count are sent as text: 512 MB is
                    // 536870912 bytes and is sent as "53687".
                    val selected = (this@MemoryFragment.selectedLimit.toLong() * 1024 * 1024).toString().take(5)
                    SettingsFragment.settingsListener?.onSettingChanged(
                        ObtevikMusic.MusicSettingAction.ACTION_MEMORY_ALLOCATION,
                        selected
                    )
                } catch (e: Throwable) {
                }
            }
        })
    }

    //Setup Toolbar
    private fun setupToolbar() {
        binding.fragToolbar.apply {
            val toolbar = this.toolbar
            setCustomToolbar(toolbar)
            val fragmentTitle = resources.getString(R.string.fragment_title_memory)
            setCustomToolbarTitle(fragmentTitle)
            setNavigationOnClickListener(this@MemoryFragment)
        }
    }

    /**
     * Returns the data partition's total capacity in bytes, block count times block size, and not
     * its free space.
     */
    fun getTotalMemoryAvailable(): Long {
        val path: File = Environment.getDataDirectory()
        val stats = StatFs(path.path)
        val blockSize: Long = stats.blockSizeLong
        val availableBlocks: Long = stats.blockCountLong
        return availableBlocks * blockSize
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMemoryBinding.bind(view)
        setupToolbar()
        // initSetup must run after the binding assignment above, because it reads and writes the
        // views.
        initSetup()
    }

    override fun onNavClick(v: View?) {
        //Respond to navigation icon click
        requireActivity().onBackPressed()
    }

}
