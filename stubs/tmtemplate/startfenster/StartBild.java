// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.startfenster;

import java.awt.Image;

import javax.swing.ImageIcon;

public class StartBild {

    public static Image laden(Class cls, String name) {
        return new ImageIcon(cls.getResource("/start/" + name + ".png")).getImage();
    }
}
