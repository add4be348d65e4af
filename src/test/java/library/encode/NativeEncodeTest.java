/*
 * Checks the three signing singletons against a reference SHA-256 computed in plain Java. The
 * input mixes ASCII and Chinese text, so the signers match only if they hash the same UTF-8 bytes.
 */
package library.encode;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.peltebex.invitation_card.encode.PelteBexInvitationCardCode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The three signers load their native library (stubs/native) and answer the SHA-256 hex of their input. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeEncodeTest {

    @Test
    public void eachSignerAnswersTheDigestOfItsInput() throws Exception {
        String input = "b1f0c5e2 时间=1700000000";
        assertEquals(sha256(input), PelteBexCodeS.getInstance().transform(input));
        assertEquals(sha256(input), PelteBexProposalCode.getInstance().transform(input));
        assertEquals(sha256(input), PelteBexInvitationCardCode.getInstance().transform(input));
    }

    /**
     * Hex-encodes the SHA-256 digest as two lowercase digits per byte, giving 64 characters. %02x
     * keeps the leading zero, so byte 0x0a becomes 0a.
     */
    private static String sha256(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
