/*
 * Tests a module loaded into a HostApp from its config file, calling its functions by name and
 * checking what they return. The tests cover the decoder listing built from Robolectric's shadow
 * codec list, a flag saved to shared preferences, remuxing of fragmented MP4 files, and
 * picture-in-picture when the user leaves. Each test registers fake codecs, tracks or activities
 * with the shadows before it makes the call, because the module reads them while the call runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import com.facebook.react.bridge.ReactApplicationContext;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaRemuxModuleTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  /**
   * The host gets the application context and an event sink that drops every event and returns
   * Unit, so these tests check only returned values.
   */
  private final HostApp host = new HostApp(new ReactApplicationContext(RuntimeEnvironment.getApplication()), (m, e, b) -> Unit.INSTANCE);

  @Before
  public void load() {
    // Must run before each test: call looks modules up by name, and only modules listed in the
    // loaded config are registered.
    host.load(new File("expo-module.config.json"));
  }

  private Object call(String name, Object... args) throws Exception {
    // host.call returns a future, and get blocks until the module settles it, so each helper call
    // is synchronous for the test.
    return host.call("MediaRemuxModule." + name, Arrays.asList(args)).get();
  }

  /**
   * Registers one hardware-accelerated decoder that supports AVC High profile at the given raw
   * level, so the module's listing finds exactly one h264 entry.
   */
  private static void addAvcDecoder(int level) {
    CodecProfileLevel profileLevel = new CodecProfileLevel();
    profileLevel.profile = CodecProfileLevel.AVCProfileHigh;
    profileLevel.level = level;
    MediaFormat format = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.vendor.avc.decoder")
        .setIsHardwareAccelerated(true).setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(format).setProfileLevels(new CodecProfileLevel[] {profileLevel}).setColorFormats(new int[] {21})
            .build()).build());
  }

  private static Map<?, ?> h264(Object decoders) {
    // The casts throw ClassCastException if the result is not a map holding a map under "h264", so
    // a changed result shape fails loudly.
    return (Map<?, ?>) ((Map<?, ?>) decoders).get("h264");
  }

  /** Writes top-level MP4 boxes of 16 bytes each. */
  private File mp4(String... types) throws Exception {
    File file = folder.newFile();
    try (FileOutputStream out = new FileOutputStream(file)) {
      for (String type : types) {
        // Each box is a 4-byte big-endian size of 16, then the 4 ASCII type bytes, then the 8 zero
        // bytes allocate leaves, e.g. "moov" gives 00 00 00 10 'm' 'o' 'o' 'v' and eight zeros.
        out.write(ByteBuffer.allocate(16).putInt(16).put(type.getBytes("US-ASCII")).array());
      }
    }
    return file;
  }

  @Test
  public void decodersListTheAvcDecoderWithItsMappedLevel() throws Exception {
    addAvcDecoder(CodecProfileLevel.AVCLevel4);
    Object decoders = call("decoders");
    assertEquals(true, h264(decoders).get("hardware"));
    assertEquals(false, h264(decoders).get("software"));
    // The AVCLevel4 flag is expected to be reported as the number 40.
    assertEquals(40, h264(decoders).get("maxLevel"));
    assertEquals(35, ((Map<?, ?>) decoders).get("sdk"));
    assertTrue(((Map<?, ?>) decoders).get("hdr") instanceof List);
    // assertSame shows that a second call returns the identical map object, so the listing is
    // built once and cached.
    assertSame(decoders, call("decoders"));
  }

  @Test
  public void aRawLevelBetweenTwoFlagsMapsToTheLowerEntry() throws Exception {
    // AVCLevel41 + 1000 matches no single level flag, and the expected 41 is the entry for the
    // highest flag that does not exceed it.
    addAvcDecoder(CodecProfileLevel.AVCLevel41 + 1000);
    assertEquals(41, h264(call("decoders")).get("maxLevel"));
  }

  @Test
  public void audioPassthroughIsStoredInThePlayerPreferences() throws Exception {
    assertEquals(true, call("setAudioPassthrough", true));
    // Reading with a default of false means a missing key also fails the check.
    assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("zoggyfin.player", 0)
        .getBoolean("audioPassthrough", false));
  }

  @Test
  public void aFragmentedMp4IsRemuxedInPlace() throws Exception {
    // The moof box makes the file fragmented, and the shadow extractor gives the path one AVC
    // track holding one 8-byte sample.
    File file = mp4("ftyp", "moov", "moof", "mdat");
    byte[] sample = new byte[] {0, 0, 0, 1, 0x65, 1, 2, 3};
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()),
        MediaFormat.createVideoFormat("video/avc", 320, 240), sample);
    assertEquals("done", call("makeSeekableMp4", "file://" + file.getPath()));
    // The muxer stand-in writes the samples, which replace the original file.
    assertEquals(sample.length, file.length());
  }

  @Test
  public void aPlainMp4IsSkippedAndAMissingFileFails() throws Exception {
    // A file without moof is left alone and reported as "skipped", and a file that does not exist
    // returns "failed" instead of throwing.
    assertEquals("skipped", call("makeSeekableMp4", mp4("ftyp", "moov", "mdat").getPath()));
    assertEquals("failed", call("makeSeekableMp4", new File(folder.getRoot(), "none.mp4").getPath()));
  }

  @Test
  public void leavingTheActivityEntersPictureInPictureWhenEnabled() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    call("setAutoPictureInPicture", true);
    // The flag is set before the activity is attached and the leave event is sent, so the module
    // sees it when handling userLeavesActivity.
    host.setCurrentActivity(activity);
    host.userLeavesActivity();
    assertTrue(activity.isInPictureInPictureMode());
  }
}
