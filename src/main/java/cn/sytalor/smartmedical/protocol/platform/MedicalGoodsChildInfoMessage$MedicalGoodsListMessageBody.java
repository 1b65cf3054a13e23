/*
 * Holds the product id for the detail query; getProductId and setProductId read and write
 * commodityId, so the accessor names differ from the field name.
 */
package cn.sytalor.smartmedical.protocol.platform;

class MedicalGoodsChildInfoMessage$MedicalGoodsListMessageBody
     {
        public String getProductId() {
            return commodityId;
        }

        public void setProductId(String productId) {
            this.commodityId = productId;
        }

        private String commodityId;
        public MedicalGoodsChildInfoMessage$MedicalGoodsListMessageBody(
                String commodityId)
        {
            this.commodityId =commodityId;
        }
    }
