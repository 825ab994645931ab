/*
 * Empty Serializable type with no fields or methods; it carries no data.
 */
package bestplayer.freeplayer.videoplayer.Model;

import java.io.Serializable;

public class TwitterResponseModel implements Serializable {

}
