/*
 * Confirmation pop-up for a single store item, together with the static grant logic that applies
 * any item's effects. create builds the dimmed, bone-animated dialog and its text. A touch starts
 * a press animation; when it ends, PopUpScreen.animationStateComplete relays its id to
 * onEventFired, which either calls Store.purchase or plays exit. While the pop-up is open, tick
 * polls Store every frame through checkPurchase; once the purchase state is 1 or 2, it grants the
 * item, notifies the caller's listener and clears the pop-up. grantItem maps an item id to counts,
 * storage keys and flags, plays the purchase sound and logs an analytics event, and combo packs
 * re-enter it for each item they contain.
 */
package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.analytics.AnalyticsManager;
import com.taltavik.core.AssetsLoader;
import com.taltavik.core.Game;
import com.taltavik.core.Player;
import com.taltavik.core.Wallet;
import com.taltavik.engine.Display;
import com.taltavik.engine.Entity;
import com.taltavik.engine.GameFont;
import com.taltavik.engine.Point;
import com.taltavik.engine.SkeletonBoundingBoxes;
import com.taltavik.engine.TextBox;
import com.taltavik.game.GameManager;
import com.taltavik.game.PurchaseListener;
import com.taltavik.game.Store;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.KeyValueMap;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.platform.Storage;
import com.taltavik.platform.Utility;

/**
 * Confirmation pop-up for one store item. Pressing buy or cancel plays a press animation, and the
 * action itself runs in onEventFired once that animation ends. The static grantItem applies
 * what an item grants and is also reached from other grant paths here.
 */
public class StoreItemScreen extends PopUpScreen {

    /**
     * Shared by all instances; loadAssets fills these once.
     */
    public static SkeletonData skeletonData;
    public static TextureAtlas atlas;
    /**
     * Built once by initCallbacks. Index 0 switches to the store screen, and index 1 is null.
     */
    private static Runnable[] callbacks;
    /**
     * Serve both as the press animation ids passed to setAnimation and as the ids onEventFired
     * compares against, because the base class reports a finished non-state animation by its own
     * id.
     */
    public static final int buyPressEvent = Utility.stringToId("buyPress");
    public static final int cancelPressEvent = Utility.stringToId("cancelPress");

    private TextBox confirmBox;
    private TextBox extraBox;
    private Bone bone;
    private Point position;
    // counts down before the confirmation text is drawn
    private int introDelay = 100;

    protected StoreItemScreen(int itemId, PurchaseListener callback) {
        super(itemId, callback);
    }

    public static StoreItemScreen create(int itemId, PurchaseListener callback) {
        StoreItemScreen item = new StoreItemScreen(itemId, callback);
        // Assets and callbacks are static and are set up only on the first call; later calls reuse
        // them.
        loadAssets();
        initCallbacks();
        item.animator = new SpineAnimation(item, atlas, skeletonData);

        // The bounding boxes below are built from this same skeleton, so touch tests match the
        // drawn position.
        item.animator.skeleton.setPosition(Display.width / 2, Display.height / 2);

        item.boundingBoxes = new SkeletonBoundingBoxes(item.animator.skeleton);

        // Starts entry. The animator must already exist at this point.
        item.setState(0);

        // If the font fails to load, the error is only printed, and storeFont stays null for the
        // TextBox below.
        try {
            if (GameManager.storeFont == null) {
                GameManager.storeFont = new GameFont("Images/GUI/storeScreen/font/storeFont1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Default text; createWithDialogs replaces this box entirely.
        item.confirmBox = new TextBox(GameManager.storeFont, 400, 100, "\nAre you sure?", 1.0f);
        item.confirmBox.setAlignX(1);
        item.confirmBox.setAlignY(1);
        // draw reads this bone's x scale to size the text while entry or exit plays.
        item.bone = item.animator.skeleton.findBone("bone");

        item.position = new Point();

        return item;
    }

    /**
     * Builds the normal pop-up, then swaps in the caller's confirm box, resized to 400 by 160 and
     * laid out again. confirm is used as given, so these size changes apply to the caller's
     * object. extra is copied first, so the caller's box keeps its own width and font scale.
     */
    public static StoreItemScreen createWithDialogs(int itemId, PurchaseListener callback, TextBox confirm, TextBox extra) {
        StoreItemScreen item = create(itemId, callback);

        item.confirmBox = confirm;
        item.confirmBox.width = 400;
        item.confirmBox.height = 160;
        item.confirmBox.layout();
        item.confirmBox.setAlignX(1);
        item.confirmBox.setAlignY(1);

        item.extraBox = extra.copy();
        item.extraBox.width = 300;
        item.extraBox.layout();
        item.extraBox.fontScale = 0.7f;

        return item;
    }

    public static void loadAssets() {
        // atlas doubles as the loaded flag. The 1.2 scale is applied once to the shared skeleton
        // data, so every pop-up built from it is drawn at that size.
        if (atlas == null) {
            atlas = AssetsLoader.loadAtlas("Images/GUI/storeScreen/popUps/skeleton.atlas");
            SkeletonJson json = new SkeletonJson(atlas);
            json.setScale(1.2f);
            skeletonData = json.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/popUps/skeleton.json"));
        }
    }

    public static void initCallbacks() {
        if (callbacks == null) {
            callbacks = new Runnable[]{new Runnable() {
                public void run() {
                    GameManager.switchScreen(GameManager.storeScreen);

                }
            }, null};
        }
    }

    @Override
    protected void draw(PolygonSpriteBatch g) {
        // Dims the whole screen with black at alpha 150. The skeleton is then drawn again so that
        // it sits above the dimming, which covers the copy render already drew.
        Bitmap.fillRect(g, 0.0f, 0.0f, Display.width, Display.height, 0, 0, 0, 150);
        SpineAnimation.drawSkeleton(g, animator.skeleton);
        // introDelay drops by 16 per draw call, so it counts frames rather than time. It goes 100,
        // 84, 68, 52, 36, 20, 4, -12, so the text first appears on the eighth draw.
        if (introDelay < 0) {
            // checkPurchase and onCommand set confirmBox to null when they close the pop-up, which
            // stops the text from drawing on any remaining frames.
            if (confirmBox != null) {
                // Centres the box horizontally. For example, with a 1280-wide display and a
                // 400-wide box, x = 640 - 200 = 440.
                position.x = Display.width / 2 - confirmBox.width / 2;
                position.y = 100;
                // Scale follows the bone only outside idle, so during idle the text keeps the last
                // scale that entry reached.
                if (animator.currentAnimation != stateIds[1]) {
                    confirmBox.scale = bone.getScaleX();
                    if (extraBox != null)
                        extraBox.scale = bone.getScaleX();
                }
                confirmBox.draw(g, position.x, position.y);
                if (extraBox != null) {
                    // extraBox is centred on its own width and placed confirmBox.height below the
                    // confirm text.
                    position.x = Display.width / 2 - extraBox.width / 2;
                    extraBox.draw(g, position.x, position.y + confirmBox.height);
                }
            }
        } else
        {introDelay -=16;}
    }

    @Override
    protected void tick() {
        // Polls the store every frame, before the completion check and the bounding-box refresh.
        checkPurchase();

        if (animator.isComplete()) {
            animationStateComplete(animator.currentAnimation);
        }

        boundingBoxes.update();
    }

    private void checkPurchase() {
        // Purchase states 1 and 2 both count as done. The item is granted with checkBalance true,
        // the listener is told, and the pop-up is cleared at once without playing exit.
        switch (Store.getPurchaseState(itemId)) {
            case 1:
            case 2:
                grantItem(itemId, true);
                if (callback != null)
                    callback.onPurchaseComplete();
                GameManager.setPopUp(null);
                confirmBox = null;
                break;
            default:
                // For any other purchase state, a buy status of 2 closes the pop-up with a dialog.
                // The status is read a second time to choose the text: 0 or 1 gives the
                // already-purchased message, and 2 gives the maximum-level message. Any other
                // status leaves the pop-up open.
                switch (Store.getBuyStatus(itemId)) {
                    case 2:
                        switch (Store.getBuyStatus(itemId)) {
                            case 0:
                            case 1:
                                Utility.showDialog(1, "Hurray!!!", "You have already purchased this item.", new String[]{"OK"});
                                break;

                            case 2:
                                Utility.showDialog(1, "Hurray!!!", "You have upgraded this item to maximum level.", new String[]{"OK"});
                                break;
                        }
                        GameManager.setPopUp(null);
                        confirmBox = null;
                        break;
                }
                break;
        }
    }

    @Override
    protected void onTouchDown(int x, int y, int pointer) {
        // Touch coordinates are tested against the skeleton's named boxes; only buybox and
        // cancelbox react.
        String box = boundingBoxes.getBoxName(x, y);
        Debug.print("bounding box " + box);
        if ("buybox".equals(box)) {
            // Only the press animation plays here. The purchase waits until the animation
            // completes and comes back through onEventFired.
            animator.setAnimation(buyPressEvent, false);
        } else if ("cancelbox".equals(box)) {
            animator.setAnimation(cancelPressEvent, false);

            // Called at once on touch, before the cancel press animation ends and exit plays.
            Game.onCancelPressed();
        }
    }

    @Override
    protected void onTouchDragged(int x, int y, int pointer) {
    }

    @Override
    protected void onTouchUp(int x, int y, int pointer) {
    }

    @Override
    public void onEventFired(int eventId) {
        if (eventId == buyPressEvent) {
            // Buy status 1 is the not-enough-stars case. The pop-up closes with no exit animation,
            // and the message depends on Game.inStore: outside the store it offers to buy Stars,
            // and inside it shows a plain alert.
            if (Store.getBuyStatus(itemId) == 1) {
                Game.onNotEnoughStars();
                GameManager.setPopUp(null);
                if (!Game.inStore) {

                    Utility.showDialog(2, "Sorry", "You don't have enough Stars to buy this item. Would you like to buy Stars?", new String[]{"Yes", "No"});
                } else {
                    Utility.showAlert("Not enough Stars!", "Sorry you don't have sufficient Stars.  ");
                }
            } else {
                // Passes this pop-up to the store, then plays exit. checkPurchase still polls on
                // each tick while exit plays, and when exit ends the base class clears the pop-up.
                Store.purchase(itemId, this);
                setState(2);
            }
        } else if (eventId == cancelPressEvent) {
            setState(2);
        }
    }

    @Override
    public void onEventWithData(int eventId, float floatVal, String stringVal) {
    }

    @Override
    public void onCommand(int commandId) {
        // Command 1 takes the same completion steps as checkPurchase but grants with checkBalance
        // false. Other ids are ignored.
        switch (commandId) {
            case 1:
                grantItem(itemId, false);
                if (callback != null)
                    callback.onPurchaseComplete();
                GameManager.setPopUp(null);
                confirmBox = null;
                break;
        }
    }

    /**
     * The switch sets item, the name logged to analytics, and applies the item's effect. Ids not
     * listed change nothing but still play the sound and log an event with an empty name; id 13
     * does the same after setting its flags, since it sets no name.
     */
    public static void grantItem(int itemId, boolean checkBalance) {
        String item = "";

        switch (itemId) {
            // Skin items raise their own count and a paired hat count, then save both ids as the
            // current skin and hat. For example, item 0 adds one to counts 0 and 10 and stores
            // skin 0 with hat 10. The in-game branch also sets the equipped and skinChanged flags.
            case 0:
                item = "SKIN_0";
                if (GameManager.inGame) {
                    GameManager.skin0Equipped = true;
                    GameManager.skinChanged = true;
                    Storage.save("PLAYER_SKIN_STORAGE", "0");
                    Storage.save("PLAYER_HAT_SKIN_STORAGE", "10");
                }
                Store.setItemCount(0, Store.getItemCount(0) + 1);
                Store.setItemCount(10, Store.getItemCount(10) + 1);
                Storage.save("PLAYER_SKIN_STORAGE", "0");
                Storage.save("PLAYER_HAT_SKIN_STORAGE", "10");
                break;
            case 1:
                item = "SKIN_1";
                if (GameManager.inGame) {
                    GameManager.skin1Equipped = true;
                    GameManager.skinChanged = true;
                    Storage.save("PLAYER_SKIN_STORAGE", "1");
                    Storage.save("PLAYER_HAT_SKIN_STORAGE", "27");
                }
                Store.setItemCount(1, Store.getItemCount(1) + 1);
                Store.setItemCount(27, Store.getItemCount(27) + 1);
                Storage.save("PLAYER_SKIN_STORAGE", "1");
                Storage.save("PLAYER_HAT_SKIN_STORAGE", "27");
                break;
            case 2:
                item = "SKIN_2";
                if (GameManager.inGame) {
                    GameManager.skin2Equipped = true;
                    GameManager.skinChanged = true;
                    Storage.save("PLAYER_SKIN_STORAGE", "2");
                    Storage.save("PLAYER_HAT_SKIN_STORAGE", "29");
                }
                Store.setItemCount(2, Store.getItemCount(2) + 1);
                Store.setItemCount(29, Store.getItemCount(29) + 1);
                Storage.save("PLAYER_SKIN_STORAGE", "2");
                Storage.save("PLAYER_HAT_SKIN_STORAGE", "29");
                break;
            case 3:
                item = "SKIN_3";
                if (GameManager.inGame) {
                    GameManager.skin3Equipped = true;
                    GameManager.skinChanged = true;
                    Storage.save("PLAYER_SKIN_STORAGE", "3");
                    Storage.save("PLAYER_HAT_SKIN_STORAGE", "30");
                }
                Store.setItemCount(3, Store.getItemCount(3) + 1);
                Store.setItemCount(30, Store.getItemCount(30) + 1);
                Storage.save("PLAYER_SKIN_STORAGE", "3");
                Storage.save("PLAYER_HAT_SKIN_STORAGE", "30");
                break;
            case 4:
                item = "AIR_RESISTANCE_UPGRADE";
                Store.setItemCount(4, Store.getItemCount(4) + 1);
                break;
            case 9:
                item = "CHECKPOINT_STARS_UPGRADE";
                Store.setItemCount(9, Store.getItemCount(9) + 1);
                break;

            case 6:
                item = "MAGNET_UPGRADE";
                Store.setItemCount(6, Store.getItemCount(6) + 1);
                break;

            // Saves hat 10, the same hat id that item 0 pairs with skin 0.
            case 10:
                item = "NO_CAP";
                Store.setItemCount(10, Store.getItemCount(10) + 1);

                Storage.save("PLAYER_HAT_SKIN_STORAGE", "10");
                break;
            case 11:
                item = "UNLIMITED_LIFE";
                Store.setItemCount(11, Store.getItemCount(11) + 1);
                break;
            case 13:
                GameManager.item13Unlocked = true;
                GameManager.skinChanged = true;
                break;

            case 16:
                item = "DOUBLE_JUMP";
                Store.setItemCount(16, Store.getItemCount(16) + 1);
                break;

            case 17:
                item = "ONE_UP";
                Store.setItemCount(17, Store.getItemCount(17) + 1);
                break;

            case 18:
                item = "TWO_UP";
                Store.setItemCount(18, Store.getItemCount(18) + 1);
                break;

            case 19:
                item = "FIVE_UP";
                Store.setItemCount(19, Store.getItemCount(19) + 1);
                break;

            case 20:
                item = "CHECK_POINT_2";
                Store.setItemCount(20, Store.getItemCount(20) + 1);
                break;

            case 21:
                item = "DOUBLE_STARS";
                Store.setItemCount(21, Store.getItemCount(21) + 1);
                break;

            case 22:
                item = "CHECK_POINT_5";
                Store.setItemCount(22, Store.getItemCount(22) + 1);
                break;

            case 23:
                item = "STARED_TROFY";
                Store.setItemCount(23, Store.getItemCount(23) + 1);
                break;

            // Logs the same name as item 9 but counts under id 24.
            case 24:
                item = "CHECKPOINT_STARS_UPGRADE";
                Store.setItemCount(24, Store.getItemCount(24) + 1);
                break;

            // Halves store prices through the shared pricing multiplier and marks item 25 unlocked
            // instead of counting it.
            case 25:
                item = "HALF_STORE_PRICES";
                Store.pricing.multiplier = 0.5f;
                Store.getItem(25).unlock();
                break;

            case 26:
                item = "CHECK_POINT_1";
                Store.setItemCount(26, Store.getItemCount(26) + 1);
                break;

            // Logs its own analytics event and shows a rewarded ad instead of granting anything.
            // It is also the only id that skips the purchase sound below.
            case 206: //WatchAd from store
                item = "WATCH_AD from Store";
                Debug.print("//** showAd fulfill");
                // A failure while building this event is caught, so the ad is still shown.
                try {
                    KeyValueMap att = new KeyValueMap();
                    att.put("Launch Count ", Storage.load("launchCount","Unable To read Launch Count"));
                    att.put("Current Fruits",""+ Wallet.getFruits());
                    AnalyticsManager.logEvent("watch Ad store", att, false);
                }catch(Exception e){
                    Debug.print("Error While Creating Analytics watch ad store Event");
                }
                Game.showRewardedAd();
                break;

            // Hat items raise their count and save their own id as the current hat.
            case 27:
                item = "HAT_1";
                Store.setItemCount(27, Store.getItemCount(27) + 1);
                Storage.save("PLAYER_HAT_SKIN_STORAGE", "27");
                break;

            // Sets only the analytics name, with no count or storage change.
            case 28:
                item = "PARACHUTE_BALLOON";
                break;

            case 29:
                item = "HAT_2";
                Store.setItemCount(29, Store.getItemCount(29) + 1);
                Storage.save("PLAYER_HAT_SKIN_STORAGE", "29");
                break;

            case 30:
                item = "HAT_3";
                Store.setItemCount(30, Store.getItemCount(30) + 1);
                Storage.save("PLAYER_HAT_SKIN_STORAGE", "30");
                break;

            case 31:
                item = "HAT_4";
                Store.setItemCount(31, Store.getItemCount(31) + 1);
                Storage.save("PLAYER_HAT_SKIN_STORAGE", "31");
                break;

            case 32:
                item = "HAT_5";
                Store.setItemCount(32, Store.getItemCount(32) + 1);
                Storage.save("PLAYER_HAT_SKIN_STORAGE", "32");
                break;

            // Skins 33 and 34 store their own id as the skin and pair with hats 31 and 32.
            case 33:
                item = "SKIN_4";
                if (GameManager.inGame) {
                    GameManager.skin4Equipped = true;
                    GameManager.skinChanged = true;
                    Storage.save("PLAYER_SKIN_STORAGE", "33");
                    Storage.save("PLAYER_HAT_SKIN_STORAGE", "31");
                }
                Store.setItemCount(33, Store.getItemCount(33) + 1);
                Store.setItemCount(31, Store.getItemCount(31) + 1);
                Storage.save("PLAYER_SKIN_STORAGE", "33");
                Storage.save("PLAYER_HAT_SKIN_STORAGE", "31");
                break;

            case 34:
                item = "SKIN_5";
                if (GameManager.inGame) {
                    GameManager.skin5Equipped = true;
                    GameManager.skinChanged = true;
                    Storage.save("PLAYER_SKIN_STORAGE", "34");
                    Storage.save("PLAYER_HAT_SKIN_STORAGE", "32");
                }
                Store.setItemCount(34, Store.getItemCount(34) + 1);
                Store.setItemCount(32, Store.getItemCount(32) + 1);
                Storage.save("PLAYER_SKIN_STORAGE", "34");
                Storage.save("PLAYER_HAT_SKIN_STORAGE", "32");
                break;

            // Unlocks the item and leaves the analytics name empty.
            case 40:
                item = "";
                Store.getItem(itemId).unlock();
                break;
            case 201:
                item = "REMOVE_ADS";
                removeAds();
                break;
            // Fruit packs credit a fixed amount and also remove ads; for example, 202 adds 1000
            // fruits and unlocks item 201. Item 215 below credits fruits without removing ads.
            case 202:
                item = "FRUITPACK_1";
                Store.creditFruits(1000);
                removeAds();
                break;
            case 203:
                item = "FRUITPACK_2";
                Store.creditFruits(1800);
                removeAds();
                break;
            case 204:
                item = "FRUITPACK_3";
                Store.creditFruits(3500);
                removeAds();
                break;
            case 205:
                item = "FRUITPACK_4";
                Store.creditFruits(8000);
                removeAds();
                break;
            case 210:
                item = "FRUITPACK_5";
                Store.creditFruits(20000);
                removeAds();
                break;
            case 211:
                item = "FRUITPACK_6";
                Store.creditFruits(50000);
                removeAds();
                break;
            case 212:
                item = "FRUITPACK_7";
                Store.creditFruits(100000);
                removeAds();
                break;
            case 213:
                item = "FRUITPACK_8";
                Store.creditFruits(200);
                removeAds();
                break;

            case 215:
                item = "QUICK_FRUIT_PACK2";
                Store.creditFruits(1000);
                break;

            // Each item in the pack goes through grantItem again, so each one plays the sound
            // and logs its own event before this pack's event.
            case 207:
                item = "COMBO_PACK_1";
                Debug.print("COMBO pack...");
                grantComboPack(itemId);
                removeAds();
                break;
            case 208:
                item = "COMBO_PACK_2";
                Debug.print("COMBO pack...");
                grantComboPack(itemId);
                removeAds();
                break;
            case 209:
                item = "COMBO_PACK_3";
                Debug.print("COMBO pack...");
                grantComboPack(itemId);
                removeAds();
                break;

        }
        // Sound plays for every id except 206, and only when a purchase sound is loaded and sound
        // is enabled.
        if(itemId != 206) {
            if (GameManager.purchaseSound != null && Game.soundEnabled) {
                GameManager.purchaseSound.play();
            }
        }
        else{
            Debug.print("//**  Dont play sound");
        }

        // The grant has already taken effect, so a failure building the event only drops the log
        // entry. Items named SKIN_1, in any case, are not logged.
        try {
            if (!item.equalsIgnoreCase("SKIN_1")) {
                KeyValueMap att = new KeyValueMap();
                att.put("Lives ",""+Player.lives);
                att.put("Launch Count ", Storage.load("launchCount","Unable To read Launch Count"));
                att.put("Current Fruits",""+Wallet.getFruits());
                att.put("Item purchased", item);
                AnalyticsManager.logEvent("store fullFill event", att, false);
            }
        }catch(Exception e){
            Debug.print("Error While Creating Analytics store Event");
        }

    }

    /**
     * Marks item 201 unlocked, saves ADS_REMOVED as TRUE in Storage and sets the runtime flag.
     * Repeated calls write the same values.
     */
    public static void removeAds() {
        Store.getItem(201).unlock();

        Debug.printWithLevel("Removing ads...", (short) 1);

        Storage.save("ADS_REMOVED", "TRUE");
        Game.adsRemoved = true;
        Debug.printWithLevel("Removing ads..." + Game.adsRemoved, (short) 1);
    }

    /**
     * The pack's contents are looked up by the pack's own item id.
     */
    private static void grantComboPack(int buyItemId) {
        Debug.print("ITEM ID:" + Store.comboPacks.contents.get(buyItemId));
        int[] packContent = Store.comboPacks.contents.get(buyItemId);

        // first entry is the fruit amount, the rest are item ids
        Wallet.addFruits(packContent[0]);
        // Starts at 1 to skip the fruit amount. Each contained item goes back through grantItem
        // with its consumable flag as checkBalance; for example, contents {500, 16, 17} add 500
        // fruits, then grant DOUBLE_JUMP and ONE_UP.
        for (int i = 1; i <= packContent.length - 1; i++){
            grantItem(packContent[i], Store.getItem(packContent[i]).consumable);
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void paintOverlay(PolygonSpriteBatch g) {
    }

    /**
     * This pop-up never reports a collision with any entity.
     */
    @Override
    public boolean collidedWith(Entity e) {
        return false;
    }
}
