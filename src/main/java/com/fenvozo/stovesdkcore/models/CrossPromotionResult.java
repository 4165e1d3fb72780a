/*
 * Parsed from the server, then turned back into JSON by the inherited toString for caching. The
 * field names must therefore keep matching the JSON keys for a cached copy to load again. The two
 * nested types are static, so they can be created without an enclosing result; the promotion holds
 * the store links, and the list holds the other games.
 */
package com.fenvozo.stovesdkcore.models;

import com.fenvozo.stovesdkcore.utils.StoveGson;

import java.util.List;

/**
 * Cross promotion answer (GET /event/promotion/getExitInfo): the promoted game and the other
 * games. toString() gives the JSON the result is cached as and read back from.
 */
public class CrossPromotionResult extends BaseResult {
    private PromotionInfo promotion_info;
    private List<OtherGamesInfo> gamemore_info;

    /**
     * Sets only the inherited code and message; promotion_info and gamemore_info stay null until
     * deserialization fills them.
     */
    public CrossPromotionResult(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }

    public PromotionInfo getPromotion_info() {
        return promotion_info;
    }

    public List<OtherGamesInfo> getGamemore_info() {
        return gamemore_info;
    }

    public static class PromotionInfo {
        private int pm_master_seq;
        private String img_url;
        private String link_url;
        private String button_txt;
        private String playstore_url;
        private String onestore_url;
        private String nstore_url;
        private String amazon_url;

        public int getPm_master_seq() {
            return pm_master_seq;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getButton_txt() {
            return button_txt;
        }

        public String getPlaystore_url() {
            return playstore_url;
        }

        public String getOnestore_url() {
            return onestore_url;
        }

        public String getNstore_url() {
            return nstore_url;
        }

        public String getAmazon_url() {
            return amazon_url;
        }
    }

    public static class OtherGamesInfo {
        private String game_name;
        private String thumbnail_img;
        private String link;

        public String getThumbnail_img() {
            return thumbnail_img;
        }

        /**
         * Gives game_name and link, which have no getters, as JSON for the caller to read.
         */
        @Override
        public String toString() {
            return StoveGson.gson.toJson(this);
        }
    }
}
