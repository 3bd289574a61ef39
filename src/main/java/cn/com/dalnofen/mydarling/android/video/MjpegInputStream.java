package cn.com.dalnofen.mydarling.android.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the JPEG frames of a camera's multipart (multipart/x-mixed-replace) MJPEG stream. Each
 * frame starts at the JPEG start marker FF D8; its length is the part's Content-Length header when
 * there is one, else the frame runs to the end marker FF D9.
 */
public class MjpegInputStream extends DataInputStream
{
    private static final int     MAX_HEADER_LENGTH = 4096;

    private static final int     MAX_FRAME_LENGTH  = 8 * 1024 * 1024;

    private static final Pattern CONTENT_LENGTH    = Pattern.compile("content-length\\s*:\\s*(\\d+)",
                                                           Pattern.CASE_INSENSITIVE);

    public MjpegInputStream(InputStream in)
    {
        super(new BufferedInputStream(in));
    }

    /** Opens the camera's stream; null on any failure. */
    public static MjpegInputStream read(String url)
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                connection.disconnect();
                return null;
            }
            return new MjpegInputStream(connection.getInputStream());
        } catch (IOException e)
        {
            return null;
        } catch (RuntimeException e)
        {
            return null;
        }
    }

    /** The bytes of the next JPEG frame, or null at the end of the stream. */
    public byte[] readFrame() throws IOException
    {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        int previous = -1;
        int b;
        while ((b = read()) != -1)
        {
            if (previous == 0xFF && b == 0xD8)
            {
                break;
            }
            if (previous != -1)
            {
                if (header.size() >= MAX_HEADER_LENGTH)
                {
                    throw new IOException("no JPEG frame in the stream");
                }
                header.write(previous);
            }
            previous = b;
        }
        if (b == -1)
        {
            return null;
        }
        int length = -1;
        Matcher m = CONTENT_LENGTH.matcher(header.toString("ISO-8859-1"));
        while (m.find())
        {
            length = Integer.parseInt(m.group(1));
        }
        if (length > MAX_FRAME_LENGTH)
        {
            throw new IOException("frame too large: " + length);
        }
        if (length >= 2)
        {
            byte[] frame = new byte[length];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xD8;
            readFully(frame, 2, length - 2);
            return frame;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0xFF);
        frame.write(0xD8);
        previous = -1;
        while ((b = read()) != -1)
        {
            frame.write(b);
            if (previous == 0xFF && b == 0xD9)
            {
                return frame.toByteArray();
            }
            if (frame.size() > MAX_FRAME_LENGTH)
            {
                throw new IOException("frame too large");
            }
            previous = b;
        }
        throw new IOException("stream ended inside a frame");
    }

    /** The next frame decoded, or null at the end of the stream or for a frame that is no image. */
    public Bitmap readMjpegFrame() throws IOException
    {
        byte[] frame = readFrame();
        return frame == null ? null : BitmapFactory.decodeByteArray(frame, 0, frame.length);
    }
}
