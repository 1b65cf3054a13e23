package cn.sytalor.lib.floatwindow;

public final class R {
   private R() {

   }

   public static final class id {

      private id() {

      }

      public static final int ivFloating = 0x7f0902b9;

   }


   public static final class string {

      private string() {

      }

      public static final int app_name = 0x7f11002c;

   }


   public static final class layout {

      private layout() {

      }

      public static final int layouty_floating_view = 0x7f0c01ef;

   }

}
