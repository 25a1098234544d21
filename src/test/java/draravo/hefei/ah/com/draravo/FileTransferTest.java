/*
 * Checks HttpUtils' file download and upload against the backend's image store, a JSON object of
 * base64 strings keyed by file name. The download test seeds bytes under a name and waits for the
 * same bytes at a temporary path. The upload test writes bytes to a temporary file, sends it, and
 * waits until the server holds those bytes under that file's name, polling with waitFor rather
 * than checking once.
 */
package draravo.hefei.ah.com.draravo;

import static org.junit.Assert.assertArrayEquals;

import backendstub.BackendServer;
import com.google.gson.JsonElement;
import draravo.hefei.ah.com.draravo.constans.ServiceUrl;
import draravo.hefei.ah.framework.http.HttpUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 23: HttpUtils downloads a served file to a path and uploads a file as multipart "file". */
public class FileTransferTest extends AppTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static byte[] picture(int seed) {
        byte[] bytes = new byte[5000]; // over several read buffers, with every byte value
        // A fixed seed gives the same bytes on every run, and the seeds 1 and 2 keep the two
        // tests' contents apart.
        new Random(seed).nextBytes(bytes);
        return bytes;
    }

    /** The bytes the server keeps under /uploads/name, or null. */
    private static byte[] stored(String name) {
        // Reads under the server class lock, since the server may be writing this map from its own
        // thread.
        synchronized (BackendServer.class) {
            JsonElement e = BackendServer.state().getAsJsonObject("images").get(name);
            return e == null ? null : Base64.getDecoder().decode(e.getAsString());
        }
    }

    @Test
    public void downloadWritesTheServedFileToThePath() throws Exception {
        byte[] picture = picture(1);
        synchronized (BackendServer.class) {
            BackendServer.state().getAsJsonObject("images").addProperty("d1.png", Base64.getEncoder().encodeToString(picture));
        }
        File target = new File(tmp.getRoot(), "saved.png");
        new HttpUtils().downloadFile("http://www.service-host.example/uploads/d1.png", target.getPath());
        // Full contents are compared, so a partial or altered write keeps the wait going until it
        // times out.
        waitFor(() -> target.exists() && Arrays.equals(picture, Files.readAllBytes(target.toPath())));
    }

    @Test
    public void uploadReachesTheServerAsFile() throws Exception {
        byte[] picture = picture(2);
        File source = tmp.newFile("up1.png");
        Files.write(source.toPath(), picture);
        HttpUtils.uploadFile(ServiceUrl.BASE_API + "upload", source.getPath());
        // The server stores the upload under the source file's own name, up1.png.
        waitFor(() -> stored("up1.png") != null);
        assertArrayEquals(picture, stored("up1.png"));
    }
}
