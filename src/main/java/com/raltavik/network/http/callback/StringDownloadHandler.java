/*
 * Reads an HTTP entity's body as text, line by line in the given encoding, and reports progress
 * through an optional handler that can cancel the read. Lines are rejoined with '\n' and the
 * result is trimmed. A null entity gives null.
 */
package com.raltavik.network.http.callback;

import com.raltavik.network.util.BaseUtil;
import com.raltavik.network.util.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;

public class StringDownloadHandler {

    public String handleEntity(HttpEntity entity,ProgressCallBackHandler callBackHandler, String encoding) throws IOException{
        if (entity == null) {
            return null;
        }

        long current = 0;
        // getContentLength is negative when the length is unknown, and the value is passed to the
        // handler unchanged.
        long count = entity.getContentLength();

        if (callBackHandler != null) {
            // Cancelling at this forced first update returns null before the body is opened.
            // Cancelling later returns the text read so far.
            if (!callBackHandler.updateProgress(count, current, true)) {
                return null;
            }
        }

        InputStream inputStream = null;
        StringBuilder sb = new StringBuilder();
        try {
            inputStream = entity.getContent();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
            String line;

            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
                // Adds the size BaseUtil.sizeOfString reports for the line alone, without the
                // terminator that readLine strips.
                current += BaseUtil.sizeOfString(line, encoding);
                if (callBackHandler != null) {
                    if (!callBackHandler.updateProgress(count, current, false)) {
                        break;
                    }
                }
            }

            if (callBackHandler != null) {
                // This forced final update runs even after a cancel break.
                callBackHandler.updateProgress(count, current, true);
            }
        } finally {
            IOUtils.closeQuietly(inputStream);
        }

        return sb.toString().trim();
    }
}
