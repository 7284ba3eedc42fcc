package app.util;

import android.content.Context;

import app.serial.StreamSerializable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

// Try to persist app level data
public class StateStore
{
    // Delegates

    public static boolean loadState( String dataPath,
                                     StreamSerializable delegate,
                                     Context context )
    {
        boolean fileResult = false;

        try
        {
            File dataFile = context.getFileStreamPath(dataPath);
            // A missing file returns false without reading.
            if (dataFile == null || !dataFile.exists()) return false;

            FileInputStream file = context.openFileInput(dataPath);
            if (file == null)
                return false;

            //open a stream on the file just opened; both are closed however the read ends
            boolean readResult = true;
            try (file; ObjectInputStream binaryStream = new ObjectInputStream(file)) {
                // With a null delegate the stream is only opened and closed, and the result is
                // true.
                if (delegate != null)
                    readResult = delegate.readFrom(binaryStream);
            }
            // True only when the stream was read and the delegate reported success; any exception
            // leaves false.
            fileResult = readResult;
        }
        catch (Exception ignored) { }
        return fileResult;
    }

    public static boolean saveState( String dataPath,
                                     StreamSerializable delegate,
                                     Context context )
    {
        boolean result = false;
        try
        {
            File dataFile = context.getFileStreamPath(dataPath);
            if (dataFile == null) return false;

            //open a stream, closed (and so flushed) however the write ends
            boolean writeResult = true;
            try (FileOutputStream out = new FileOutputStream(dataFile);
                 ObjectOutputStream binaryStream = new ObjectOutputStream(out)) {
                //Let the delegate write its data
                // The file was truncated and a stream header written before this; a null delegate
                // leaves just the header and reports true.
                if (delegate != null)
                    writeResult = delegate.writeTo(binaryStream);
            }
            result = writeResult;
        }
        catch (Exception ignored) { }
        return result;
    }

}
