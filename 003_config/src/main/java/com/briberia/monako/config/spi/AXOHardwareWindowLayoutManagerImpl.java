package com.briberia.monako.config.spi;

import com.briberia.monako.command.dictionary.SetWindowLayout;
import com.briberia.monako.config.OutOfConfigureableObjectException;
import com.briberia.monako.config.WindowConfig;
import com.briberia.monako.config.WindowConfigType;
import com.briberia.monako.config.local.AXOWindowConfig;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps this head's windows onto scalers taken from a pool shared by all heads. A window has no
 * scaler until applyWindowPriority gives it one.
 */
public class AXOHardwareWindowLayoutManagerImpl implements HardwareWindowLayoutManager, ScalerPoolListener {

    /**
     * Static, so every head's manager competes for the same eight scalers.
     */
    private static final AXOScalerPool scalerPool = new AXOScalerPool();

    private static final WindowConfigPriorityComparator comparator = new WindowConfigPriorityComparator();

    private final int headNumber;

    private List<AXOWindowConfig> usedWindows = new ArrayList<AXOWindowConfig>();

    public AXOHardwareWindowLayoutManagerImpl (int headNumber) {
        this.headNumber = headNumber;
        scalerPool.addListener(this);
    }

    public boolean applyWindowAttributes() {
        boolean pcodeApplied = false;
        synchronized (usedWindows) {
            for (WindowConfig roc : usedWindows) {
                pcodeApplied |= roc.applyWindowAttributes();
            }
        }
        return pcodeApplied;
    }

    public boolean applyWindowLayout() {
        boolean pcodeApplied = false;
        synchronized (usedWindows) {
            for (WindowConfig roc : usedWindows) {
                pcodeApplied |= roc.applyWindowLayout();
            }
        }
        return pcodeApplied;
    }

    /**
     * After sorting, windows are walked from the last index to the first. A window earlier in that
     * walk claims its area first. A window that is hidden, or that overlaps an area already
     * claimed, loses its scaler. Always returns false.
     */
    public boolean applyWindowPriority() {
        List<WindowConfig> releasedScalers = new ArrayList<WindowConfig>();
        synchronized (usedWindows) {
            // sort de la list
            Collections.sort(usedWindows, comparator);
            Area coveredArea = new Area();
            // calcul des overlaps
            // affectations de priorité scaler
            for (int i = usedWindows.size() - 1; i >= 0; i--) {
                AXOWindowConfig window = usedWindows.get(i);

                Rectangle bound = window.getVideoBound();
                // Releasing a scaler fires scalerPoolUpdated on every listener, so scalers are
                // returned to the pool only after usedWindows is unlocked.
                if (!window.isDisplayable() || coveredArea.intersects(bound)) {
                    //on ne mets pas la fenetre dans les zones de 'overlap'.
                    WindowConfig scaler = window.getAttachedScaler();
                    if (scaler != null) {
                        window.attachToScaler(null);
                        releasedScalers.add(scaler);
                    }
                } else {
                    // si le scaler n'a pas été affecté et qu'il sort des 'overlap' on lui attribue un scaler libre
                    Area lastCoveredArea = new Area(coveredArea);
                    coveredArea.add(new Area(bound));
                    if (window.getAttachedScaler() == null) {
                        // Takes a free scaler, or one taken from a window lower in the list.
                        WindowConfig scaler = getScaler(coveredArea, i);
                        if (scaler != null)
                            window.attachToScaler(scaler);
                    }
                    // pour les 3D, controle si la fenetre d'après doit pas être affectée.
                    if (window.getStereoMode() != SetWindowLayout.StereoMode.MONOSCOPIC) {
                        boolean correct = false;
                        if (i - 1 >= 0) {
                            AXOWindowConfig peerWindow = usedWindows.get(i - 1);
                            if (peerWindow.getStereoMode() != SetWindowLayout.StereoMode.MONOSCOPIC) {
                                if (window.getStereoMode() != peerWindow.getStereoMode()) {
                                    // il faudra un autre scaler, une fois qu'il sera dispo car les deux sont 3D.
                                    correct = true;
                                    WindowConfig peerScaler = peerWindow.getAttachedScaler();
                                    if (peerScaler == null) {
                                        peerScaler = getScaler(coveredArea, i - 1);
                                        if (peerScaler != null) {
                                            peerWindow.attachToScaler(peerScaler);
                                        } else {
                                            correct = false;
                                        }
                                    }
                                }
                                // Whenever the neighbour is stereo, it is treated as the other
                                // half of this pair. The loop then skips it, even when the modes
                                // match and both lose their scalers.
                                i--;
                                if (!correct) {
                                    // je dois liberer l'autre ou aussi le peerWindow
                                    WindowConfig scaler = peerWindow.getAttachedScaler();
                                    if (scaler != null) {
                                        peerWindow.attachToScaler(null);
                                        releasedScalers.add(scaler);
                                    }
                                }
                            }
                        }
                        if (!correct) {
                            // je dois liberer le scaler
                            WindowConfig scaler = window.getAttachedScaler();
                            if (scaler != null) {
                                window.attachToScaler(null);
                                releasedScalers.add(scaler);
                                // Rolls back the area so that a window which lost its scaler no
                                // longer hides lower windows. This happens only if it had a
                                // scaler.
                                coveredArea = lastCoveredArea;
                            }
                        }
                    }
                }
             }
        }
        for (WindowConfig scaler : releasedScalers) {
            scalerPool.releaseScaler(scaler);
        }
        return false;
    }

    /**
     * On recupere un scaler libre. Si l'on en trouve pas, on va tenter de recuperer un scaler utilisé dans une zone plus basse.
     * Si c'est nuls. On retournera null obviously
     *  @param coveredArea Area utilisée.
     * @param currentIndex la position de la window dans la pile.
     */
    private WindowConfig getScaler(Area coveredArea, int currentIndex) {
        // A scaler taken from a lower window is moved directly, without passing through the pool,
        // so no listener is notified. A lower window hidden under the covered area is preferred.
        // Otherwise the scaler comes from the lowest-index window that has one. Returns null if
        // neither exists.
        WindowConfig scaler = scalerPool.getScaler();
        if ( scaler == null ) {
            // on parcourt les windows plus bas dans la pile que celle sur laquel on veut mettre notre scaler !
            AXOWindowConfig stealableWindow = null;
            for (int i = 0; i < currentIndex; i++) {
                AXOWindowConfig under = usedWindows.get(i);
                if (under.getAttachedScaler() != null) {
                    if (coveredArea.intersects(under.getVideoBound())) {
                        // covered by a window above, so its scaler is taken first
                        scaler = under.getAttachedScaler();
                        under.attachToScaler(null);
                        break;
                    }
                    if (stealableWindow == null)
                        // we save it if we found nothing anyway
                        stealableWindow = under;
                }
            }
            if (scaler == null && stealableWindow != null) {
                scaler = stealableWindow.getAttachedScaler();
                stealableWindow.attachToScaler(null);
            }
            return scaler;
        }
        return scaler;
    }

    /**
     * cfgType is ignored. The count is for the pool shared by all heads.
     */
    public int getAvailableWindows(WindowConfigType cfgType) {
        return scalerPool.getAvailableScalers();
    }

    public int getMaxWindows(WindowConfigType cfgType) {
        return scalerPool.getMaxScalers();
    }


    /**
     * Unlike getAvailableWindows, this counts only this head's windows that hold a scaler.
     */
    public int getUsedWindows() {
        int count = 0;
        synchronized (usedWindows) {
            for (AXOWindowConfig usedWindow : usedWindows) {
                if (usedWindow.getAttachedScaler() != null)
                    ++count;
            }
        }
        return count;
    }

    public WindowConfig getWindowConfig(WindowConfigType cfgType) throws OutOfConfigureableObjectException {
        // Nothing here limits how many windows are created. Windows beyond the scaler count just
        // stay without a scaler.
        AXOWindowConfig window = new AXOWindowConfig(headNumber);
        synchronized (usedWindows) {
            usedWindows.add(window);
        }
        return window;
    }

    /**
     * Configs that are not AXOWindowConfig, or that are not in usedWindows, are ignored.
     */
    public void release(WindowConfig config) {
        if ( config instanceof AXOWindowConfig ) {
            synchronized (usedWindows) {
                int index = usedWindows.indexOf(config);
                if ( index != -1 ) {
                    AXOWindowConfig window = usedWindows.remove(index);
                    WindowConfig scaler = window.getAttachedScaler();
                    if ( scaler != null ) {
                        scalerPool.releaseScaler(scaler);
                    }
                }
            }
        }
    }

    public void releaseAllWindows() {
        synchronized (usedWindows) {
            // iterate over a copy, release() removes from usedWindows
            for (AXOWindowConfig usedWindow : new ArrayList<AXOWindowConfig>(usedWindows)) {
                release(usedWindow);
            }
        }
    }

    /**
     * Listens to the Scaler pool. When updated, alert the layout manager
     */
    public void scalerPoolUpdated() {
        // Because the pool is shared, a release on any head triggers a layout pass on every head.
        HardwareLayoutManager.getInstance(-1,headNumber).applyLayout();
    }
}
