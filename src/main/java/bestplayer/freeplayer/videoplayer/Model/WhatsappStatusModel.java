/*
 * Empty class with no fields or methods, and not Serializable either.
 */
package bestplayer.freeplayer.videoplayer.Model;

public class WhatsappStatusModel {

}
