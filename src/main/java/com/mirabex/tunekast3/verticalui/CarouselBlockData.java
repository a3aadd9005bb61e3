package com.mirabex.tunekast3.verticalui;

/**
 * What the cells of one carousel block share: which audio a click on them paused.
 */
public class CarouselBlockData {
    boolean radioWasPaused;
    boolean episodeWasPaused;

    public void setRadioWasPaused(boolean radioWasPaused) {
        this.radioWasPaused = radioWasPaused;
    }

    public void setEpisodeWasPaused(boolean episodeWasPaused) {
        this.episodeWasPaused = episodeWasPaused;
    }
}
