/*
 * Handles one bridge call from the player module, picked by id. Id 0 remuxes the file at the given
 * path in place, 1 sets the auto picture-in-picture flag, and 2 stores an audio passthrough
 * preference. Any other id returns a per-codec map of decoder capabilities, plus the display's HDR
 * types and the SDK level. Arguments arrive as an Object array and only its first element is read.
 * The capability map is built by querying MediaCodecList, matching each tag's MIME type,
 * preferring hardware decoders, and folding their profile levels and size limits into maxima. It
 * is then cached on the module and returned as-is on later calls.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.view.Display;

import com.facebook.react.bridge.ReactContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class PlayerBridgeFunction implements Function1 {
    /**
     * Chooses the branch in invoke; every value other than 0, 1 and 2 runs the capability query.
     */
    public final int id;
    public final MediaRemuxModule module;

    public PlayerBridgeFunction(MediaRemuxModule module, int id) {
        this.id = id;
        this.module = module;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (id) {
            case 0: {
                String path = (String) ((Object[]) p0)[0];
                return module.remuxFileInPlace(new File(StringUtils.removePrefix(path, "file://")));
            }
            case 1: {
                // Unboxing cast: a null or non-Boolean first argument throws here instead of
                // storing a value.
                module.autoPictureInPicture = (boolean) ((Object[]) p0)[0];
                return Unit.INSTANCE;
            }
            case 2: {
                boolean enabled = (boolean) ((Object[]) p0)[0];
                // Without a live React context nothing is written and the call reports false.
                Context context = module.appContext().contextHolder.reactContext();
                if (context != null) {
                    try {
                        // apply() writes asynchronously, so true means the
                        // edit was queued, not that it reached disk.
                        context.getSharedPreferences("zoggyfin.player", Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean("audioPassthrough", enabled)
                            .apply();
                        return true;
                    } catch (RuntimeException unused) {
                        return false;
                    }
                }
                return false;
            }
            default: {
                // Builds the decoder and HDR capability map once and caches it on the module.
                Map capabilities = module.cachedDecoders;
                // On a cache hit all building is skipped, and the same map instance is stored
                // again and returned.
                if (capabilities == null) {
                    Object codecList;
                    // Shared fallback for both a failed codec query and a failed HDR query.
                    EmptyCollection empty = EmptyCollection.INSTANCE;
                    try {
                        // Encoders are dropped, so only decoders
                        // are counted.
                        MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
                        ArrayList decoderInfos = new ArrayList();
                        for (MediaCodecInfo info : infos) {
                            if (!info.isEncoder()) {
                                decoderInfos.add(info);
                            }
                        }
                        codecList = decoderInfos;
                    } catch (RuntimeException e) {
                        codecList = empty;
                    }
                    capabilities = new LinkedHashMap();
                    // Each pair is (tag, MIME type), and the LinkedHashMap keeps the tags in the
                    // order of this list.
                    for (Pair pair : MediaRemuxModule.codecMimeTypes) {
                        String tag = (String) pair.getFirst();
                        String mime = (String) pair.getSecond();
                        Iterable iterable = (Iterable) codecList;
                        Collection collection = new ArrayList();
                        for (Object candidate : iterable) {
                            MediaCodecInfo info = (MediaCodecInfo) candidate;
                            String[] supportedTypes = info.getSupportedTypes();
                            boolean supportsMime = false;
                            int i2 = 0;
                            // Case-insensitive linear scan of the codec's supported types that
                            // stops at the first match.
                            while (true) {
                                if (i2 >= supportedTypes.length) {
                                    break;
                                }
                                String type = supportedTypes[i2];
                                i2++;
                                if (type.equalsIgnoreCase(mime)) {
                                    supportsMime = true;
                                    break;
                                }
                            }
                            if (supportsMime) {
                                collection.add(candidate);
                            }
                        }
                        // hasHardware is true when any matching decoder is hardware and
                        // hasSoftware when any is not, so both can be true at once.
                        boolean hasHardware = false;
                        boolean hasSoftware = false;
                        if (!collection.isEmpty()) {
                            Iterator iterator = collection.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                MediaCodecInfo info = (MediaCodecInfo) iterator.next();
                                if (MediaRemuxModule.isHardwareCodec(info)) {
                                    hasHardware = true;
                                    break;
                                }
                            } while (true);
                        }
                        if (!collection.isEmpty()) {
                            Iterator iterator1 = collection.iterator();
                            do {
                                if (!iterator1.hasNext()) {
                                    break;
                                }
                                MediaCodecInfo info = (MediaCodecInfo) iterator1.next();
                                if (!MediaRemuxModule.isHardwareCodec(info))
                                {
                                    hasSoftware = true;
                                    break;
                                }
                            } while (true);
                        }
                        // When a hardware decoder exists the software ones are dropped, so level,
                        // ten-bit and size figures describe hardware decoders only, while the
                        // software flag still reports the others.
                        if (hasHardware) {
                            Collection hardwareOnly = new ArrayList();
                            for (Object element : collection) {
                                if (MediaRemuxModule.isHardwareCodec((MediaCodecInfo) element)) {
                                    hardwareOnly.add(element);
                                }
                            }
                            collection = hardwareOnly;
                        }
                        Iterator iterator2 = collection.iterator();
                        int maxLevel = 0;
                        boolean tenBit = false;
                        int maxWidth = 0;
                        int maxHeight = 0;
                        while (iterator2.hasNext()) {
                            MediaCodecInfo codecInfo = (MediaCodecInfo) iterator2.next();
                            MediaCodecInfo.CodecCapabilities videoCaps = null;
                            try {
                                // A codec whose capabilities for this MIME type throw is skipped
                                // without affecting the others.
                                videoCaps = codecInfo.getCapabilitiesForType(mime);
                            } catch (RuntimeException runtimeException) {
                                // ignored
                            }
                            if (videoCaps != null) {
                                Iterator levels = Arrays.asList(videoCaps.profileLevels).iterator();
                                while (levels.hasNext()) {
                                    MediaCodecInfo.CodecProfileLevel profileLevel = (MediaCodecInfo.CodecProfileLevel) levels.next();
                                    int rawLevel = profileLevel.level;

                                    // H.264
                                    if (Objects.equals(tag, "h264")) {
                                        // Scanning from the end picks the last entry whose first
                                        // value does not exceed the raw level. With a list of
                                        // (8,10),(16,20),(32,30) and a raw level of 20, 32 fails
                                        // and 16 matches, giving 20.
                                        List list = MediaRemuxModule.avcLevels;
                                        ListIterator reverse = list.listIterator(list.size());
                                        Object found = null;
                                        while (reverse.hasPrevious()) {
                                            Object element = reverse.previous();
                                            Pair p = (Pair) element;
                                            if (rawLevel >= ((Number) p.getFirst()).intValue()) {
                                                found = element;
                                                break;
                                            }
                                        }

                                        Pair codedPair = (Pair) found;
                                        // No matching entry gives 0, which leaves maxLevel
                                        // unchanged; tags other than h264 and hevc never raise
                                        // maxLevel at all.
                                        int mapped = 0;
                                        if (codedPair != null) {
                                            mapped = ((Number) codedPair.getSecond()).intValue();
                                        }
                                        // The maximum runs over every profile level of every kept
                                        // decoder, so one high-level entry is enough.
                                        maxLevel = Math.max(maxLevel, mapped);
                                    } else if (Objects.equals(tag, "hevc")) {
                                        // HEVC
                                        List list = MediaRemuxModule.hevcLevels;
                                        ListIterator reverse = list.listIterator(list.size());
                                        Object found = null;
                                        while (reverse.hasPrevious()) {
                                            Object element = reverse.previous();
                                            Pair p = (Pair) element;
                                            if (rawLevel >= ((Number) p.getFirst()).intValue()) {
                                                found = element;
                                                break;
                                            }
                                        }
                                        // Same reverse lookup as for h264, but over the HEVC level
                                        // table.
                                        Pair codedPair = (Pair) found;
                                        int mapped = 0;
                                        if (codedPair != null) mapped = ((Number) codedPair.getSecond()).intValue();
                                        maxLevel = Math.max(maxLevel, mapped);
                                    }
                                    // For HEVC, a single Main10 or Main10 HDR10 profile on any
                                    // kept decoder sets the ten-bit flag; h264 never sets it.
                                    if (Objects.equals(tag, "hevc")) {
                                        int profile = profileLevel.profile;
                                        if (profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10
                                                || profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10) {
                                            tenBit = true;
                                        }
                                    }
                                    if (Objects.equals(tag, "av1")) {
                                        int profile = profileLevel.profile;
                                        // For AV1, the profile is checked by membership in the
                                        // module's ten-bit profile collection, as a boxed Integer.
                                        if (MediaRemuxModule.av1TenBitProfiles.contains(profile)) {
                                            tenBit = true;
                                        }
                                    }
                                }
                                // videoCaps is known to be non-null here; a null video capability
                                // leaves the width and height maxima untouched.
                                MediaCodecInfo.VideoCapabilities video = videoCaps.getVideoCapabilities();
                                if (video != null) {
                                    // Takes the upper end of the supported width range and keeps
                                    // the largest across decoders; height is handled the same way.
                                    Object upperWidth = video.getSupportedWidths().getUpper();
                                    maxWidth = Math.max(maxWidth, ((Number) upperWidth).intValue());
                                    Object upperHeight = video.getSupportedHeights().getUpper();
                                    maxHeight = Math.max(maxHeight, ((Number) upperHeight).intValue());
                                }
                            }
                        }
                        // Each tag maps to six named entries, built in a fixed order by mapOf.
                        Pair[] entries = new Pair[6];
                        Pair hardware = new Pair("hardware", hasHardware);
                        Pair software = new Pair("software", hasSoftware);
                        Pair level = new Pair("maxLevel", maxLevel);
                        Pair tenBitEntry = new Pair("tenBit", tenBit);
                        Pair width = new Pair("maxWidth", maxWidth);
                        Pair height = new Pair("maxHeight", maxHeight);
                        entries[0] = hardware;
                        entries[1] = software;
                        entries[2] = level;
                        entries[3] = tenBitEntry;
                        entries[4] = width;
                        entries[5] = height;
                        capabilities.put(tag, MapsKt.mapOf(entries));
                    }
                    // HDR detection runs once, after all codec tags are filled.
                    ReactContext reactContext = module.appContext().contextHolder.reactContext();
                    Object hdrTypes;
                    if (reactContext != null) {
                        try {
                            Object systemService = reactContext.getSystemService(Context.DISPLAY_SERVICE);
                            DisplayManager displayManager;
                            // The instanceof test also covers a null service.
                            if (systemService instanceof DisplayManager) {
                                displayManager = (DisplayManager) systemService;
                            } else {
                                displayManager = null;
                            }
                            Display display;
                            if (displayManager != null) {
                                display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
                            } else {
                                display = null;
                            }
                            Display.HdrCapabilities hdrCapabilities;
                            int[] supportedHdrTypes;
                            // A null anywhere in the display, capabilities or type chain gives an
                            // empty array and so an empty HDR list.
                            if (display == null || (hdrCapabilities = display.getHdrCapabilities()) == null
                                    || (supportedHdrTypes = hdrCapabilities.getSupportedHdrTypes()) == null) {
                                supportedHdrTypes = new int[0];
                            }
                            ArrayList hdrList = new ArrayList();
                            int length = supportedHdrTypes.length;
                            for (int i = 0; i < length; i++) {
                                // Only codes 1 through 4 are given names; any other reported type
                                // is skipped.
                                switch (supportedHdrTypes[i]) {
                                    case 1: {
                                        hdrList.add("dolbyVision");
                                        break;
                                    }
                                    case 2: {
                                        hdrList.add("hdr10");
                                        break;
                                    }
                                    case 3: {
                                        hdrList.add("hlg");
                                        break;
                                    }
                                    case 4: {
                                        hdrList.add("hdr10Plus");
                                        break;
                                    }
                                }
                            }
                            hdrTypes = hdrList;
                        } catch (RuntimeException e) {
                            hdrTypes = empty;
                        }
                    } else {
                        hdrTypes = empty;
                    }
                    capabilities.put("hdr", hdrTypes);
                    // The SDK level is stored as an Integer next to the per-tag maps and the HDR
                    // list.
                    capabilities.put("sdk", Integer.valueOf(Build.VERSION.SDK_INT));
                }
                // Caching here means later calls with this id return the same map without querying
                // codecs or the display again.
                module.cachedDecoders = capabilities;
                return capabilities;
            }
        }
    }
}
