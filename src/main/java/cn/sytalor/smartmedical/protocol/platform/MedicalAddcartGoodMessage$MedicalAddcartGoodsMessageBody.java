/*
 * Holds one add-to-cart item: product id, count, version id, price, details, seller and original
 * price. The constructor sets all eight fields, and the getters and setters each read or replace a
 * single field. originalPrice has two accessor pairs that act on the same field, so a write
 * through either pair is seen by both.
 */
package cn.sytalor.smartmedical.protocol.platform;

class MedicalAddcartGoodMessage$MedicalAddcartGoodsMessageBody {

        private String commodityId;
        /**
         * Stored as given; neither the constructor nor setCount rejects zero or negative values.
         */
        private int count;
        /**
         * 商品版本id
         */
        private String commodityVersionId;
        /**
         * 商城版本对应的抵消价/价格
         */
        private double commitPrice;
        private String commodityDetails;
        /**
         * 商品原价
         */
        private double originalPrice;

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getSellerName() {
            return sellerName;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }

        /**
         * Declared below their accessors; where a field is declared in the class does not affect
         * how the constructor fills it.
         */
        private String sellerId;
        private String sellerName;

        public String getCommodityId() {
            return this.commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public int getCount() {
            return this.count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public double getCommitPrice() {
            return this.commitPrice;
        }

        public void setCommitPrice(double commitPrice) {
            this.commitPrice = commitPrice;
        }

        public String getCommodityDetails() {
            return this.commodityDetails;
        }

        public void setCommodityDetails(String commodityDetails) {
            this.commodityDetails = commodityDetails;
        }

        /**
         * The parameter order differs from the field order: sellerId and sellerName come before
         * originalPrice, which is last. commitPrice and originalPrice are both doubles, so
         * swapping them still compiles.
         */
        public MedicalAddcartGoodMessage$MedicalAddcartGoodsMessageBody(String commodityId, int count, String commodityVersionId,
                                              double commitPrice, String commodityDetails, String sellerId,
                                              String sellerName, double originalPrice) {

            this.commodityId = commodityId;
            this.count = count;
            this.commodityVersionId = commodityVersionId;
            this.commitPrice = commitPrice;
            this.commodityDetails = commodityDetails;
            this.sellerId = sellerId;
            this.sellerName = sellerName;
            this.originalPrice = originalPrice;
        }

        /**
         * Returns the same field as getOriginalPrice.
         */
        public double getGoodOriginalPrice() {
            return originalPrice;
        }

        /**
         * Writes the field shared with setOriginalPrice; for example, after
         * setGoodOriginalPrice(12.5), getOriginalPrice() returns 12.5.
         */
        public void setGoodOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getCommodityVersionId() {
            return commodityVersionId;
        }

        public void setCommodityVersionId(String commodityVersionId) {
            this.commodityVersionId = commodityVersionId;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }
    }
