/*
 * A contract for objects that read themselves from object streams and write themselves to them,
 * each call reporting success as a boolean.
 */
package app.serial;

import java.io.ObjectInputStream;
import java.io.ObjectOutput;

public interface StreamSerializable {
    boolean readFrom(ObjectInputStream in);

    boolean writeTo(ObjectOutput out);
}
