/*
 * Downscales a video so that its shorter side is 720 pixels, keeping the aspect ratio. export720p
 * picks the first video track and the first audio track, and returns early when no downscale is
 * needed. Otherwise transcode runs one loop that feeds the decoder, passes each decoded frame
 * through scale into the encoder, and drains the encoder into the muxer. transcode also starts the
 * muxer once the encoder reports its format, so copyAudio can only run after transcode returns.
 */
package de.belvirio.fapp

import android.content.Context
import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.File
import java.nio.ByteBuffer
import kotlin.math.roundToInt

/**
 * Scales a video to 720 lines with the device's codecs: MediaExtractor reads it, MediaCodec
 * decodes each frame to YUV, which is scaled here and encoded to H.264, and MediaMuxer writes it
 * with the original sound track copied unchanged.
 */
object VideoExporter {
    private const val LINES = 720
    private const val TIMEOUT_US = 10_000L

    /** Returns the 720p file beside the original, or the original when it has 720 lines or fewer. */
    fun export720p(context: Context, file: File): File {
        val extractor = MediaExtractor().apply { setDataSource(file.absolutePath) }
        try {
            val tracks = (0 until extractor.trackCount).map { extractor.getTrackFormat(it) }
            val videoTrack = tracks.indexOfFirst { it.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true }
            require(videoTrack >= 0) { "Keine Videospur gefunden" }
            val audioTrack = tracks.indexOfFirst { it.getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true }
            val format = tracks[videoTrack]
            val width = format.getInteger(MediaFormat.KEY_WIDTH)
            val height = format.getInteger(MediaFormat.KEY_HEIGHT)
            // The shorter side decides, so both orientations work. 1920×1080 gives scale 720/1080
            // ≈ 0.667 and an output of 1280×720; 1080×1920 gives 720×1280.
            if (minOf(width, height) <= LINES) return file
            val scale = LINES.toDouble() / minOf(width, height)
            val output = File(file.parentFile, "${file.nameWithoutExtension}_720p.mp4")
            val muxer = MediaMuxer(output.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            try {
                extractor.selectTrack(videoTrack)
                // Clearing bit 0 rounds each side down to an even number, which the half-size
                // chroma planes need. For 1921×1081, the width becomes 1279.49, rounds to 1279 and
                // is cleared to 1278.
                val outWidth = (width * scale).roundToInt() and 1.inv()
                val outHeight = (height * scale).roundToInt() and 1.inv()
                // The audio format is passed in because MediaMuxer needs every track added before
                // start, and transcode is where the muxer starts.
                transcode(extractor, format, outWidth, outHeight, muxer, audioTrack.takeIf { it >= 0 }?.let(tracks::get))
                // The audio is written as track 1, into the muxer that transcode already started.
                if (audioTrack >= 0) copyAudio(file, audioTrack, muxer)
                muxer.stop()
            } catch (error: Exception) {
                // Deletes the half-written output before rethrowing.
                output.delete()
                throw error
            } finally {
                muxer.release()
            }
            return output
        } finally {
            extractor.release()
        }
    }

    private fun transcode(
        extractor: MediaExtractor,
        format: MediaFormat,
        outWidth: Int,
        outHeight: Int,
        muxer: MediaMuxer,
        audioFormat: MediaFormat?,
    ) {
        // Flexible YUV lets both codecs expose each frame as Image planes, which scale reads and
        // writes directly.
        val flexible = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible
        val decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
        val encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        try {
            // Configures a copy, so the extractor's track format object stays unchanged.
            decoder.configure(MediaFormat(format).apply { setInteger(MediaFormat.KEY_COLOR_FORMAT, flexible) }, null, null, 0)
            encoder.configure(
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, outWidth, outHeight).apply {
                    setInteger(MediaFormat.KEY_COLOR_FORMAT, flexible)
                    setInteger(MediaFormat.KEY_BIT_RATE, 5_000_000)
                    setInteger(
                        MediaFormat.KEY_FRAME_RATE,
                        if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) format.getInteger(MediaFormat.KEY_FRAME_RATE) else 30,
                    )
                    // One keyframe per second.
                    setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
                },
                null, null, MediaCodec.CONFIGURE_FLAG_ENCODE,
            )
            decoder.start()
            encoder.start()
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            var decoderDone = false
            var videoOut = -1
            // Each pass does one step of each stage: feed one sample to the decoder, move one
            // decoded frame into the encoder, and drain one encoder output. The loop ends only
            // when the encoder emits end of stream.
            while (true) {
                if (!inputDone) {
                    val index = decoder.dequeueInputBuffer(TIMEOUT_US)
                    if (index >= 0) {
                        val size = extractor.readSampleData(decoder.getInputBuffer(index)!!, 0)
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            decoder.queueInputBuffer(index, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                if (!decoderDone) {
                    val index = decoder.dequeueOutputBuffer(info, TIMEOUT_US)
                    if (index >= 0) {
                        val end = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                        var target = -1
                        // Waits in 10 ms steps until the encoder has a free input buffer, so each
                        // decoded frame is handed over before its decoder buffer is released.
                        while (target < 0) target = encoder.dequeueInputBuffer(TIMEOUT_US)
                        if (info.size > 0) {
                            val capacity = encoder.getInputBuffer(target)!!.capacity()
                            scale(decoder.getOutputImage(index)!!, encoder.getInputImage(target)!!)
                            // The whole buffer capacity is queued because the frame was written
                            // through the Image view, not by buffer position. The decoder's
                            // end-of-stream flag is carried over.
                            encoder.queueInputBuffer(target, 0, capacity, info.presentationTimeUs, if (end) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                        } else {
                            // An empty decoder output is passed to the encoder as end of stream.
                            encoder.queueInputBuffer(target, 0, 0, info.presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                        }
                        // Released without rendering, because the decoder was configured with no
                        // output surface.
                        decoder.releaseOutputBuffer(index, false)
                        decoderDone = end
                    }
                }
                val index = encoder.dequeueOutputBuffer(info, TIMEOUT_US)
                // The encoder's actual output format is known only at this point. Video is added
                // first and gets index 0, then audio gets index 1, and the muxer starts.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    videoOut = muxer.addTrack(encoder.outputFormat)
                    audioFormat?.let(muxer::addTrack)
                    muxer.start()
                } else if (index >= 0) {
                    // Codec config buffers are skipped, because the format given to addTrack
                    // already carries that data.
                    if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0 && info.size > 0) {
                        muxer.writeSampleData(videoOut, encoder.getOutputBuffer(index)!!, info)
                    }
                    encoder.releaseOutputBuffer(index, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
                }
            }
        } finally {
            decoder.release()
            encoder.release()
        }
    }

    /** Nearest-neighbour scaling of the three YUV 4:2:0 planes. */
    private fun scale(source: Image, target: Image) {
        // Plane 0 is luma at full size; planes 1 and 2 are chroma at half the width and half the
        // height.
        for (plane in 0..2) {
            val sub = if (plane == 0) 1 else 2
            val from = source.planes[plane]
            val to = target.planes[plane]
            val sourceWidth = source.width / sub
            val sourceHeight = source.height / sub
            val targetWidth = target.width / sub
            val targetHeight = target.height / sub
            for (y in 0 until targetHeight) {
                // Maps indices with integer math, multiplying before dividing. With 1080 source
                // rows and 720 target rows, target row 100 reads source row 150. Using rowStride
                // and pixelStride on both sides handles padded rows and interleaved chroma.
                val sourceRow = y * sourceHeight / targetHeight * from.rowStride
                for (x in 0 until targetWidth) {
                    // Absolute put and get leave both buffers' positions unchanged.
                    to.buffer.put(
                        y * to.rowStride + x * to.pixelStride,
                        from.buffer.get(sourceRow + x * sourceWidth / targetWidth * from.pixelStride),
                    )
                }
            }
        }
    }

    /** The sound track is copied sample by sample, as the muxer's second track. */
    private fun copyAudio(file: File, track: Int, muxer: MediaMuxer) {
        // A separate extractor reads the audio track from its start, independent of the one used
        // for video.
        val extractor = MediaExtractor().apply { setDataSource(file.absolutePath) }
        try {
            extractor.selectTrack(track)
            // One 1 MiB buffer is reused for every sample.
            val buffer = ByteBuffer.allocate(1 shl 20)
            val info = MediaCodec.BufferInfo()
            while (true) {
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0) return
                // Keeps each sample's timestamp and sync flags.
                info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
                // Index 1 is the audio track, which transcode added second.
                muxer.writeSampleData(1, buffer, info)
                extractor.advance()
            }
        } finally {
            extractor.release()
        }
    }
}
