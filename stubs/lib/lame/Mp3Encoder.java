/*
 * Stand-in for the native MP3 encoder (a LAME build behind JNI) that the voice recorder used;
 * no package serves it. It does not encode: it copies the recorded WAV to the .mp3 path, so the
 * file exists and plays (players go by the content, not the name).
 */
package lame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class Mp3Encoder {

    public static void encode(String wavPath, String mp3Path) throws IOException {
        Files.copy(Paths.get(wavPath), Paths.get(mp3Path), StandardCopyOption.REPLACE_EXISTING);
    }
}
