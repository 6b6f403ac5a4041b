/*
 * Wraps the HubApi interface in one lazily created, process-wide client whose methods mostly pass
 * their arguments straight to one of several HubApi services built over Retrofit. The constructor
 * asks NetworkManager for a separate client per service role and creates a HubApi proxy from each;
 * getInstance caches the result and resetInstance drops it after resetting NetworkManager, so the
 * next getInstance rebuilds every service. Most calls go through mainApi and return RxJava
 * Observables of BaseModel wrappers; domain lookup, logout and token refresh use domainApi, the
 * signed-out reads use publicApi with Analytics.appKey, and file uploads use uploadApi or batchApi
 * and return Retrofit Calls instead. A few wrappers fill in fixed type codes, swap argument order,
 * or replace a null query map with an empty one before delegating.
 */
package api;

import com.cybenex.app.model.AppReferral;
import com.cybenex.app.model.ChangePasswordRequestModel;
import com.cybenex.app.model.DomainModel;
import com.cybenex.app.model.LegacyAppKeyRequestModel;
import com.cybenex.app.model.RegisterTokenRequestModel;
import com.cybenex.app.model.RequestKeyModel;
import com.cybenex.app.model.UpdateAccessTokenRequestModel;
import com.cybenex.app.model.UpdateAccessTokenResponseModel;
import com.cybenex.appactivitytrackor.models.ActivityTracker;
import com.cybenex.appactivitytrackor.models.NotificationTracker;
import com.cybenex.appactivitytrackor.models.request.ActivityTrackerRequest;
import com.cybenex.appactivitytrackor.models.request.NotificationTrackerRequest;
import com.cybenex.base.BaseModel;
import com.cybenex.base.model.Department;
import com.cybenex.base.model.LeaderboardModel;
import com.cybenex.base.model.SocialChannelDataModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.adminOption.DisplayGroupModel;
import com.cybenex.content.adminOption.DisplayList;
import com.cybenex.content.adminOption.DisplayListModel;
import com.cybenex.content.adminOption.SearchString;
import com.cybenex.content.adminOption.UserSegment;
import com.cybenex.content.adminOption.TimeZoneContent;
import com.cybenex.content.new_models.Attendee;
import com.cybenex.content.new_models.Category;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.CommentReplies;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.content.new_models.RecognitionConfig;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.content.new_models.Request.BookmarkRequest;
import com.cybenex.content.new_models.Request.CommentRequest;
import com.cybenex.content.new_models.Request.ContentPostRequest;
import com.cybenex.content.new_models.Request.FlagRequest;
import com.cybenex.content.new_models.Request.LikeRequest;
import com.cybenex.content.new_models.Request.RsvpRequest;
import com.cybenex.dashboard.newmodels.ActivityModel;
import com.cybenex.dashboard.newmodels.EncryptionKeyModel;
import com.cybenex.dashboard.newmodels.GlobalSearchRequestModel;
import com.cybenex.dashboard.newmodels.MilestoneRequestModel;
import com.cybenex.dashboard.newmodels.NotificationChatCount;
import com.cybenex.dashboard.newmodels.PollRequest;
import com.cybenex.dashboard.newmodels.PollResponse;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.dashboard.newmodels.appTermsOfServiceModels.AppTermsOfService;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.menumodels.AppMenuBadgeCount;
import com.cybenex.dashboard.newmodels.notificationmodels.Notification;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDeleteRequestModel;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDeleteResult;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDetails;
import com.cybenex.deeplinking.LegacyDeepLink;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.NewInteraction.models.SubmissionModel;
import com.cybenex.interactions.NewInteraction.models.SurveyResultModel;
import com.cybenex.interactions.NewInteraction.models.SurveySubmissionModel;
import com.cybenex.location.new_models.Location;
import com.cybenex.network.NetworkManager;
import com.cybenex.publiccontent.models.PublicAppStyle;
import com.cybenex.rewards.new_models.ClaimRewardRequest;
import com.cybenex.rewards.new_models.Reward;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.settings.models.CountryCode;
import com.cybenex.settings.models.EditProfileRequestModel;
import com.cybenex.settings.models.Language;
import com.cybenex.settings.models.NotificationPermissionRequestModel;
import com.cybenex.settings.models.UserGroupModel;
import com.cybenex.socialfeed.models.SocialChannelJoinModel;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.newmodels.PostFeedRequestModel;
import com.cybenex.socialfeed.newmodels.UrlPreview;
import com.cybenex.users.newmodels.AppUpdateData;
import com.cybenex.users.newmodels.LeaderboardPeriodModel;
import com.cybenex.users.newmodels.LeaderboardActivityModel;
import com.cybenex.users.newmodels.UserLeaderboard;
import com.cybenex.util.Utilities;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import channels.ChannelJoinRequest;

import requests.ContentReactionRequest;

import media.SignedUrl;
import media.SignedUrlRequest;

import analytics.Analytics;

/**
 * Holds no state besides the cached instance and the service proxies; every method reads its
 * service field at call time, so a reassigned field changes which service later calls reach.
 */
public class HubApiClient {
    /**
     * Null means no client is cached. getInstance fills it under the class lock, but resetInstance
     * writes it without that lock.
     */
    public static HubApiClient instance = null;
    /**
     * These fields are public and reassignable.
     */
    public HubApi mainApi;
    /**
     * Used only by uploadFile.
     */
    public HubApi uploadApi;
    /**
     * Used by uploadRoomImage and uploadAttachment, the two multipart uploads.
     */
    public HubApi batchApi;
    /**
     * Used by logout, getDomain, getDomainFromLegacyKey and updateAccessToken.
     */
    public HubApi domainApi;
    /**
     * Used by getPublicContentPosts, getPublicContentPost, getPublicAppStyle,
     * getPublicTermsOfService and submitSupportRequest.
     */
    public HubApi publicApi;
    public HubApi secondaryApi;
    /**
     * Read only through getInteractionApi; no wrapper method in this class calls it directly.
     */
    public HubApi socialApi;

    /**
     * Synchronized on the class, so two threads racing on the first call still end up sharing one
     * client.
     */
    public static synchronized HubApiClient getInstance() {
        // Construction runs inside the lock; if the constructor throws, instance stays null and
        // the exception reaches the caller, so a later call tries again.
        if (instance == null) {
            instance = new HubApiClient();
        }
        return instance;
    }

    /**
     * Not synchronized, so it can interleave with a getInstance already running. Code that kept a
     * reference to the old client keeps using the old services; only later getInstance calls see a
     * rebuilt one.
     */
    public static void resetInstance() {
        // NetworkManager is reset before the cache is cleared, so the rebuild done by the next
        // getInstance draws its clients from NetworkManager after that reset.
        NetworkManager.reset();
        instance = null;
    }

    /**
     * Builds the services in field order. Any exception is logged and thrown on, so getInstance
     * caches no client with unbuilt services and its next call builds one again.
     */
    public HubApiClient() {
        // Each line calls NetworkManager.getInstance() anew and creates one HubApi proxy over the
        // matching client. If a later line throws, the fields set earlier are lost together with
        // the half-built object.
        try {
            mainApi = NetworkManager.getInstance().getMainClient().create(HubApi.class);
            uploadApi = NetworkManager.getInstance().getUploadClient().create(HubApi.class);
            batchApi = NetworkManager.getInstance().getBatchClient().create(HubApi.class);
            domainApi = NetworkManager.getInstance().getDomainClient().create(HubApi.class);
            publicApi = NetworkManager.getInstance().getPublicClient().create(HubApi.class);
            secondaryApi = NetworkManager.getInstance().getPublicClient().create(HubApi.class);
            socialApi = NetworkManager.getInstance().getSocialClient().create(HubApi.class);
        } catch (Exception e){
            Utilities.Log(e);
            throw e;
        }
    }

    /**
     * Style fetch through mainApi; the variant that sends the app key and language through
     * publicApi is getPublicAppStyle.
     */
    public Observable<BaseModel<AppStyle>> getAppStyle() {
        return mainApi.getAppStyle();
    }

    /**
     * This goes through domainApi's logout call, not mainApi. The token, device id, platform and
     * app key are read from HubApiKeys, and the language from Analytics.lang, when called.
     */
    public Observable<BaseModel> logout() {
        // Arguments are positional in the order token, language, device id, platform, app key, and
        // that order has to match the parameters of HubApi.logout.
        return domainApi.logout(HubApiKeys.getAccessToken(),Analytics.lang,HubApiKeys.getDeviceId(),HubApiKeys.getPlatform(), HubApiKeys.getAppKey());
    }


    /**
     * Sends the edit-profile body and gets back UserData; getCurrentUser reads the same type
     * through getEditProfile.
     */
    public Observable<BaseModel<UserData>> updateProfile(EditProfileRequestModel editProfileRequestModel) {
        return mainApi.updateProfile(editProfileRequestModel);
    }

    /**
     * Menu entries come from getMenus; their badge counts are fetched separately by
     * getAppMenuBadges.
     */
    public Observable<BaseModel<ArrayList<AppMenu>>> getAppMenus() {
        return mainApi.getMenus();
    }

    public Observable<BaseModel<ArrayList<AppMenuBadgeCount>>> getAppMenuBadges() {
        return mainApi.getMenuBadgeCounts();
    }

    /**
     * offset is the paging position, passed straight on; the details of a single notification come
     * from getNotificationDetails.
     */
    public Observable<BaseModel<ArrayList<Notification>>> getNotifications(int offset) {
        return mainApi.getNotifications(offset);
    }

    /**
     * The same NotificationPermissionRequestModel type is both the request body here and the
     * payload returned by getNotificationPermission.
     */
    public Observable<BaseModel<NotificationPermissionRequestModel>> updateNotificationPermission(NotificationPermissionRequestModel notificationPermissionRequestModel) {
        return mainApi.updateNotificationPermission(notificationPermissionRequestModel);
    }

    public Observable<BaseModel<NotificationPermissionRequestModel>> getNotificationPermission() {
        return mainApi.getNotificationPermission();
    }

    public Observable<BaseModel<AppTermsOfService>> getAppTermsOfService() {
        return mainApi.getTermsOfService();
    }

    /**
     * Forwards termsId to acceptTermsOfService. The plain fetch of the terms is
     * getAppTermsOfService.
     */
    public Observable<BaseModel<AppTermsOfService>> acceptTermsOfService(int termsId) {
        return mainApi.acceptTermsOfService(termsId);
    }

    /**
     * registerToken and unregisterToken take the same request model and differ only in the HubApi
     * method they call.
     */
    public Observable<BaseModel<Object>> registerToken(RegisterTokenRequestModel tokenRequestModel) {
        return mainApi.registerDeviceToken(tokenRequestModel);
    }

    public Observable<BaseModel<Object>> unregisterToken(RegisterTokenRequestModel tokenRequestModel) {
        return mainApi.unregisterDeviceToken(tokenRequestModel);
    }

    /**
     * The list of activity requests is posted as given; an empty list is forwarded too.
     */
    public Observable<BaseModel<List<ActivityTracker>>> trackActivities(ArrayList<ActivityTrackerRequest> activityTrackerRequest) {
        return mainApi.postUserActivity(activityTrackerRequest);
    }

    /**
     * This marks notifications as viewed through markNotificationsViewed, passing the list
     * unchanged.
     */
    public Observable<BaseModel<List<NotificationTracker>>> trackNotifications(ArrayList<NotificationTrackerRequest> notificationTrackerRequest) {
        return mainApi.markNotificationsViewed(notificationTrackerRequest);
    }

    /**
     * Reads the profile through HubApi.getEditProfile, which returns the same UserData type that
     * updateProfile returns.
     */
    public Observable<BaseModel<UserData>> getCurrentUser() {
        return mainApi.getEditProfile();
    }

    /**
     * Posts the TimeZoneContent body and returns the updated UserData.
     */
    public Observable<BaseModel<UserData>> updateTimeZone(TimeZoneContent timeZone) {
        return mainApi.updateTimezone(timeZone);
    }

    public Observable<BaseModel<List<Language>>> getLanguages() {
        return mainApi.getLanguages();
    }

    /**
     * Returns a BaseModel with no typed payload, like logout and submitSupportRequest.
     */
    public Observable<BaseModel> changePassword(ChangePasswordRequestModel changePasswordRequestModel) {
        return mainApi.changePassword(changePasswordRequestModel);
    }

    public Observable<BaseModel<AppPermissions>> getAppPermissions() {
        return mainApi.getAppPermissions();
    }

    /**
     * id picks the notification and offset pages its details, in that order.
     */
    public Observable<BaseModel<NotificationDetails>> getNotificationDetails(int id, int offset) {
        return mainApi.getNotificationDetails(id,offset);
    }

    /**
     * This reads through getBookmarks. The method that calls mainApi.getUnifiedFeed is
     * getUnifiedFeed.
     */
    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getBookmarks(Map<String, Object> params) {
        return mainApi.getBookmarks(params);
    }

    public Observable<BaseModel<AppReferral>> getAppReferral() {
        return mainApi.getAppReferral();
    }

    /**
     * Reads activities through getUserActivity, while trackActivities posts them.
     */
    public Observable<BaseModel<ArrayList<ActivityModel>>> getActivities() {
        return mainApi.getUserActivity();
    }

    /**
     * Takes the same Map<String, Object> shape as getBookmarks and getFilteredUnifiedFeed, and
     * passes it unchanged.
     */
    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeed(Map<String, Object> params) {
        return mainApi.getUnifiedFeed(params);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getFilteredUnifiedFeed(Map<String, Object> params) {
        return mainApi.getFilteredUnifiedFeed(params);
    }

    /**
     * Unlike the two feed methods above, this one takes String values only.
     */
    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeedByQuery(Map<String, String> params) {
        return mainApi.getUnifiedFeedByQuery(params);
    }

    /**
     * query is the search text for country codes, forwarded as given, null included.
     */
    public Observable<BaseModel<List<CountryCode>>> getCountryCodes(String query) {
        return mainApi.getCountryCodes(query);
    }

    /**
     * Content bookmarks go through here; social posts use bookmarkFeed and forms use bookmarkForm,
     * each with the same BookmarkRequest type.
     */
    public Observable<BaseModel<Content>> bookmarkContent(int contentId,BookmarkRequest request) {
        return mainApi.bookmarkContent(contentId,request);
    }
    /**
     * The second argument is fixed at 3. Only offset, source, map and categoryIds come from the
     * caller.
     */
    public Observable<BaseModel<List<Content>>> getProducts(int offset,int source,@QueryMap HashMap<String, String> map,String categoryIds ) {
        // For example, getProducts(20, 1, map, ids) calls mainApi.getProducts(20, 3, 1, map, ids).
        return mainApi.getProducts(offset,3,source,map,categoryIds);
    }

    /**
     * Reply likes go through likeCommentAndReplies with both the content id and the comment id;
     * likes on a top-level comment use likeComment.
     */
    public Observable<BaseModel<CommentReplies>> likeCommentReply(int contentId , int commentId, LikeRequest request){
        return  mainApi.likeCommentAndReplies(contentId, commentId, request);
    }

    /**
     * asAdmin is a Boolean, so null is forwarded as null.
     */
    public Observable<BaseModel<List<Category>>> getCategories(int postType, Boolean asAdmin) {
        return mainApi.getContentCategories(postType, asAdmin);
    }

    public Observable<BaseModel<AppUpdateData>> getAppUpdate(String domain) {
        return mainApi.getAppUpdate(domain);
    }

    /**
     * The second argument is fixed at 7, so this always differs from getProducts in that value.
     */
    public Observable<BaseModel<List<Content>>> getRecognitions(int offset,
                                                                int source,
                                                               @QueryMap HashMap<String, String> map) {
        // For example, getRecognitions(0, 2, map) calls mainApi.getRecognitions(0, 7, 2, map).
        return mainApi.getRecognitions(offset,7,source,map);
    }

    /**
     * No fixed type code is added here, unlike getRecognitions; map and filter follow source in
     * the call.
     */
    public Observable<BaseModel<List<Content>>> getUserRecognitions(int offset,
                                                              int source,
                                                              @QueryMap HashMap<String, String> map,String filter,
                                                             String userId) {
        // userId is passed first, ahead of the paging values, even though it is last in this
        // signature.
        return mainApi.getUserRecognitions(userId,   offset ,  source ,  map,  filter);
    }
       /**
        * map is a raw HashMap, so it reaches HubApi.getEvents with whatever key and value types
        * the caller put in; no fixed type code is added.
        */
       public Observable<BaseModel<List<Content>>> getEvents(int offset,
                                                 int source,
                                                 HashMap map, String categoryIds) {
           return mainApi.getEvents(offset,source,map,categoryIds);
       }

       /**
        * source, sort and limit are forwarded unchanged; no range check is made here.
        */
       public Observable<BaseModel<List<Content>>> searchProducts(int offset,
                                                int type,
                                                String search, int source, int sort, int limit)
       {
         // Unlike getProducts, type is chosen by the caller rather than fixed.
         return mainApi.searchProducts(offset,type,search,source,sort,limit);

       }

    /**
     * offset pages the anniversaries; the other milestone reads are getMilestoneList,
     * getMilestoneCount and getMilestoneFeed.
     */
    public Observable<BaseModel<List<Content>>> getMilestoneAnniversaries(int offset) {
        return mainApi.getMilestoneAnniversaries(offset);
    }
    /**
     * status sits between eventId and offset, matching the order of the HubApi parameters.
     */
    public Observable<BaseModel<List<Attendee>>> getEventAttendees(int eventId, int status, int offset) {
        return mainApi.getEventAttendees(eventId,status,offset);
    }

    /**
     * contentId names the content whose comments are read, offset the page.
     */
    public Observable<BaseModel<List<Comment>>> getContentComments(int contentId, int offset){
        return mainApi.getContentComments(contentId, offset);
    }
    /**
     * Replies are keyed only by commentId, not by content id, and come back wrapped in one
     * Comment.
     */
    public Observable<BaseModel<Comment>> getCommentReplies(int commentId, int offset){
        return mainApi.getCommentReplies(commentId, offset);
    }

    /**
     * All three ids are forwarded in the order content, comment, reply, followed by the body.
     */
    public Observable<BaseModel<CommentReplies>> updateCommentReply(int contentId, int commentId, int replyId, CommentRequest request) {
        return mainApi.updateCommentReply(contentId, commentId, replyId, request);
    }

    /**
     * Calls updateContentComment; the reply variant is updateCommentReply.
     */
    public Observable<BaseModel<Comment>> updateComment(int contentId, int commentId,  CommentRequest request) {
        return mainApi.updateContentComment(contentId, commentId,request);
    }

    /**
     * commentId and replyId are forwarded to deleteCommentReply in the same order.
     */
    public Observable<BaseModel<DeletedComment>> deleteCommentReply( int commentId, int replyId) {
        // No content id is sent here, unlike updateCommentReply.
        return mainApi.deleteCommentReply( commentId, replyId );
    }

    /**
     * action is an int forwarded as is; updateRecognition takes an action too, but keyed by uuid.
     */
    public Observable<BaseModel<Content>> updateContent(int id, int action) {
        return mainApi.updateContent(id, action);
    }

    /**
     * A plain like; likeContentWithReaction sends a reaction request instead.
     */
    public Observable<BaseModel<Content>> likeContent(int contentId, LikeRequest request) {
        return mainApi.likeContent(contentId, request);
    }



    /**
     * Arguments keep their order: type, filter, offset.
     */
    public Observable<BaseModel<List<Content>>> getMilestoneList(int type, int filter,int offset) {
        return mainApi.getMilestoneList(type, filter,offset);
    }

    public Observable<BaseModel<Comment>> likeComment(int contentId, int commentId, LikeRequest request) {
        return mainApi.likeComment(contentId, commentId, request);
    }

    /**
     * Adds a top-level comment; replies go through replyComment.
     */
    public Observable<BaseModel<Comment>> addComment(int contentId, CommentRequest commentRequest) {
        return mainApi.addComment(contentId, commentRequest);
    }



    /**
     * flagComment, flagPost and flagUser share FlagRequest and differ only in the HubApi method
     * called and the type returned.
     */
    public Observable<BaseModel<Comment>> flagComment(int commentId, FlagRequest flagRequest) {
        return mainApi.flagComment(commentId, flagRequest);
    }

    /**
     * Calls flagContent with the post id and the flag body.
     */
    public Observable<BaseModel<Content>> flagPost(int id,FlagRequest flagRequest) {
        return mainApi.flagContent(id, flagRequest);
    }

    public Observable<BaseModel<UserData>> flagUser(int id, FlagRequest flagRequest) {
        return mainApi.flagUser(id, flagRequest);
    }

    /**
     * Likers of a content item, paged by offset; likers of a comment come from getCommentLikes.
     */
    public Observable<BaseModel<List<UserData>>> getContentLikes(int contentId, int offset) {
        return mainApi.getContentLikes(contentId, offset);
    }

    public Observable<BaseModel<List<UserData>>> getCommentLikes(int contentId, int commentId, int offset) {
        return mainApi.getCommentLikes(contentId, commentId, offset );
    }

    /**
     * The parameter order already matches getFormUsers, so nothing is swapped, unlike
     * getRecognitionUsers below.
     */
    public Observable<BaseModel<List<UserData>>> getFormUsers(String search  , int offset) {
        return mainApi.getFormUsers(search, offset);
    }
    /**
     * The order flips here: search is passed before offset.
     */
    public Observable<BaseModel<List<UserData>>> getRecognitionUsers(int offset, String search) {
        return mainApi.getRecognitionUsers(search,offset);
    }

    public Observable<BaseModel<List<Content>>> getPublicContentPosts(int offset) {
        // Reads Analytics.appKey at call time, so it must be set before this call.
        return publicApi.getPublicContentPosts(offset,  Analytics.appKey);
    }

    public Observable<BaseModel<List<Content>>> getEventsByDate(boolean calendarView,
                                                             String startDate,
                                                             String endDate,
                                                             HashMap query) {
        // startDate and endDate are strings passed as given; no date parsing or check happens
        // here.
        return mainApi.getEventsByDate(calendarView,startDate,endDate,query);
    }

    public Observable<BaseModel<List<RecognitionTemplet>>> getRecognitionTemplets(int offset) {
        // 13 is fixed as the second argument of all three template lists; for example,
        // getRecognitionTemplets(40) calls getRecognitionTypes(40, 13).
        return mainApi.getRecognitionTypes(offset, 13);
    }

    public Observable<BaseModel<List<RecognitionTemplet>>> searchRecognitionTemplets(int offset, String search) {
        // Same fixed 13, with search added after it.
        return mainApi.searchRecognitionTypes(offset, 13, search);
    }

    public Observable<BaseModel<List<RecognitionTemplet>>> getSubmittableRecognitionTemplets(int offset, Integer canSubmit) {
        // canSubmit is an Integer, so null reaches getSubmittableRecognitionTypes unchanged.
        return mainApi.getSubmittableRecognitionTypes(offset, 13, canSubmit);
    }

    public Observable<BaseModel<RecognitionConfig>> getRecognitionConfig() {
        // Calls getRecognitionUserConfig with no arguments.
        return mainApi.getRecognitionUserConfig();
    }
    public Observable<BaseModel<UserData>> updateUserLanguage(String langCode) {
        // Sends langCode through updateUserLanguage.
        return mainApi.updateUserLanguage(langCode);
    }

    /**
     * The single-template read uses getRecognitionType and adds no fixed 13, unlike the list calls
     * above.
     */
    public Observable<BaseModel<RecognitionTemplet>> getRecognitionTemplet(int recognitionTypeId) {
        return mainApi.getRecognitionType(recognitionTypeId);
    }

    /**
     * fromNotification is the only argument and is forwarded as is.
     */
    public Observable<BaseModel<List<Content>>> getMilestoneWishes(boolean fromNotification) {
        return mainApi.getMilestoneWishes(fromNotification);
    }

    public Observable<BaseModel<ArrayList<HEFeaturedItem>>> getFeaturedFeed(Map<String, Object> params) {
        return mainApi.getFeaturedFeed(params);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> searchGlobal(GlobalSearchRequestModel requestModel) {
        // Posts the request model to searchUnifiedFeed; the results share the UnifiedFeed type
        // with the feed reads.
        return mainApi.searchUnifiedFeed(requestModel);
    }

    /**
     * name and id are forwarded to getDigitalApp in that order; the payload is a LegacyDeepLink.
     */
    public Observable<BaseModel<LegacyDeepLink>> getDigitalApp(String name, int id) {
        return mainApi.getDigitalApp(name, id);
    }
    public Observable<BaseModel<UserData>> getUser(String userId, Map<String, String> query) {
        // A null query becomes an empty map, so HubApi.getUser always gets a map; a non-null map
        // is passed on as is.
        if (query == null)
            query = new HashMap();
        return mainApi.getUser(userId, query);
   }

    /**
     * Same null handling as getUser: getRecognition never receives a null map.
     */
    public Observable<BaseModel<Content>> getRecognition(String uuid, Map<String, String> query) {
        if (query == null)
            query = new HashMap();
        return mainApi.getRecognition(uuid, query);
    }

    public Observable<BaseModel<Content>> getProductByBarcode(String barcode, String origin) {
        // barcode and origin are forwarded as given.
        return mainApi.getProductByBarcode(barcode, origin);
    }

    public Observable<BaseModel<List<Department>>> getDepartments(int offset) {
        return mainApi.getDepartments(offset);
    }

    public Observable<BaseModel<ArrayList<RewardClaim>>> getRewardClaims(int offset) {
        return mainApi.getRewardClaims(offset);
    }

    /**
     * userId is an Integer here, so a null value reaches getUserReportees unchanged.
     */
    public Observable<BaseModel<List<UserData>>> getUserReportees(Integer  userId, String search, int offset) {
        return mainApi.getUserReportees(userId, search, offset);
    }
    /**
     * The order flips: search is passed before offset.
     */
    public Observable<BaseModel<List<UserData>>> getChatList(int offset, String search) {
        return mainApi.getChatList(search, offset);
    }

    /**
     * The order flips: search is passed before offset.
     */
    public Observable<BaseModel<List<UserData>>> getChatUsers(int offset, String search) {
        return mainApi.getChatUsers(search, offset);
    }

    public Observable<BaseModel<NotificationChatCount>> getNotificationChatCount() {
        // Calls getNotificationCount; the payload is a NotificationChatCount.
        return mainApi.getNotificationCount();
    }

    public Observable<BaseModel<Content>> getMilestone(String mileStoneId) {
        // mileStoneId is a String here and is passed on as is.
        return mainApi.getMilestone(mileStoneId);
    }

    public Observable<BaseModel<DeletedComment>> deleteComment(int id) {
        // Only the comment id is sent, through deleteContentComment.
        return mainApi.deleteContentComment(id);
    }

    public Observable<BaseModel<InteractionDetailsModel>> getInteractionDetails(int id) {
        // Fetches through getForm by numeric id; getInteractionForm fetches by a string formId
        // with a query map.
        return mainApi.getForm(id);
    }

    /**
     * A null query becomes an empty map before the request is built.
     */
    public Observable<BaseModel<InteractionDetailsModel>> getInteractionForm(String formId,
                                                                                Map<String, String> query) {
        if (query == null)
            query = new HashMap();
        return mainApi.getInteractionForm(formId, query);
    }

    public Observable<BaseModel<InteractionDetailsModel>> getSurveySubmissionFor(int formId, int submissionFor) {
        // formId and submissionFor are forwarded in that order.
        return mainApi.getSurveySubmissionFor(formId, submissionFor);
    }

    public Observable<BaseModel<List<DisplayListModel>>> getDisplayLists(DisplayList displayList, HashMap<String,Object> query) {
        // The DisplayList body and the query map are forwarded as given.
        return mainApi.getDisplayList(displayList,query);
    }

    public Observable<BaseModel<List<DisplayGroupModel>>> searchDisplayGroups(SearchString searchString, HashMap<String,Object> query) {
        // Calls getDisplayGroups with the SearchString body and the query map.
        return mainApi.getDisplayGroups(searchString,query);
    }

    public Observable<BaseModel<ArrayList<HEFeaturedItem>>> getFeaturedRecognitions(Integer sort) {
        // sort is an Integer, so null is forwarded as null.
        return mainApi.getFeaturedRecognitions(sort);
    }

    /**
     * The order flips: search is passed before offset.
     */
    public Observable<BaseModel<List<Department>>> searchDepartments(int offset, String search) {
        return mainApi.searchDepartments(search, offset);
    }

    public Observable<BaseModel<EncryptionKeyModel>> getEncryptionKey(String domain) {
        // domain is forwarded to getEncryptionKey unchanged.
        return mainApi.getEncryptionKey(domain);
    }

    /**
     * The order is reshuffled to search, offset, groupIds.
     */
    public Observable<BaseModel<List<UserData>>> getUsers(int offset, String search, String groupIds) {
        // For example, getUsers(20, "x", "1") calls mainApi.getUsers("x", 20, "1").
        return mainApi.getUsers(search,offset,groupIds);
    }

    public Observable<BaseModel<DomainModel>> getDomain(String domain) {
        // Goes through domainApi.getHubDomain, not mainApi.
        return domainApi.getHubDomain(domain);
    }
    /**
     * A null query becomes an empty map before getContent is called.
     */
    public Observable<BaseModel<Content>> getContent(String uuid, Map<String, String> query) {
        if (query == null)
            query = new HashMap();
        return mainApi.getContent(uuid, query);
    }

    public Observable<BaseModel<Content>> getPublicContentPost(String uuid) {
        // Reads Analytics.appKey at call time and goes through publicApi.
        return publicApi.getPublicContentPost(uuid, Analytics.appKey);
    }

    public Observable<BaseModel<Location>> getLocation(final int locationId) {
        // A single location by id; pages come from getLocationPage and searches from getLocations.
        return mainApi.getLocation(locationId);
    }

    /**
     * Both Analytics.appKey and Analytics.lang are read when called and must be set
     * beforehand.
     */
    public Observable<BaseModel<PublicAppStyle>> getPublicAppStyle() {
        return publicApi.getPublicAppStyle(Analytics.appKey, Analytics.lang);
    }

    public Observable<BaseModel<AppTermsOfService>> getPublicTermsOfService() {
        // Reads the same key and language as getPublicAppStyle; the mainApi equivalent is
        // getAppTermsOfService.
        return publicApi.getPublicTermsOfService(Analytics.appKey, Analytics.lang);
    }

    public Observable<BaseModel> submitSupportRequest(RequestKeyModel request) {
        // Goes through publicApi but, unlike the other public calls here, adds no app key or
        // language.
        return publicApi.submitSupportRequest(request);
    }

    public Observable<BaseModel<Content>> getRecognitionApproval(String uuid) {
        // uuid is forwarded to getRecognitionApproval.
        return mainApi.getRecognitionApproval(uuid);
    }

    public Observable<BaseModel<SurveyResultModel>> submitSurvey(final int formId, SurveySubmissionModel submission) {
        // formId and the submission body are forwarded in order; the result is a
        // SurveyResultModel.
        return mainApi.submitSurvey(formId, submission);
    }

    public Observable<BaseModel<PollResponse>> submitPoll(PollRequest request) {
        // The poll request body is sent as given.
        return mainApi.submitPoll(request);
    }

    public Observable<BaseModel<CommentReplies>> replyComment(int contentId, int commentId,CommentRequest request) {
        // Calls replyToComment with content id, comment id and body, in that order.
        return mainApi.replyToComment(contentId, commentId, request);
    }

    public Observable<BaseModel<ArrayList<UserGroupModel>>> getUserGroups(@QueryMap HashMap<String,Object> query) {
        // query is forwarded as is; a null map is not replaced here.
        return mainApi.getUserGroups(query);
    }

    public Observable<BaseModel<List<UserSegment>>> getUserSegments(@QueryMap HashMap<String,Object> query) {
        // As with getUserGroups, query is forwarded as is, null included.
        return mainApi.getUserSegments(query);
    }

    public Observable<BaseModel<List<SignedUrl>>> getSignedUrls(SignedUrlRequest request) {
        // Calls requestSignedUrls with the request body.
        return mainApi.requestSignedUrls(request);
    }

    /**
     * offset is the first argument and query is forwarded unchanged; there is no null
     * replacement here, unlike the single-item lookups.
     */
    public Observable<BaseModel<List<Location>>> getLocationPage(int offset, Map<String, String> query) {
        return mainApi.getLocationPage(offset, query);
    }

    /**
     * The order flips: search is passed before offset.
     */
    public Observable<BaseModel<List<Location>>> getLocations(final int offset, String search,
                                                               Map<String, String> query) {
        return mainApi.getLocations(search, offset, query);
    }

    public Observable<BaseModel<List<Content>>> getContents( final int offset, int postType, int source,HashMap  map, String categoryIds ) {
        // Same argument layout as the getProducts call, but postType comes from the caller instead
        // of the fixed 3 or 7 of getProducts and getRecognitions.
        return mainApi.getContents(offset, postType, source, map,categoryIds);
    }

    public Observable<BaseModel<List<Content>>> searchMilestones(@Body MilestoneRequestModel milestoneRequestModel) {
        // The milestone request model is sent as the body.
        return mainApi.searchMilestones(milestoneRequestModel);

    }

    /**
     * tabFilter, sort and recognitionTypeIds are forwarded as given, so nulls reach getRecognitionFeed.
     */
    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getRecognitionFeed(int offset, Integer sort, Integer tabFilter, ArrayList<Integer> recognitionTypeIds ) {
        return mainApi.getRecognitionFeed(offset,sort,tabFilter,recognitionTypeIds);
    }

    public Observable<BaseModel<List<SubmissionModel>>> getFormSubmissions(final int formId, Map<String, String> query) {
        // query is forwarded as is, null included.
        return mainApi.getFormSubmissions(formId, query);
    }

    public Observable<BaseModel<Attendee>> rsvpEvent(final int eventId, RsvpRequest rsvpRequest) {
        // Calls rsvpEvent with eventId and the RSVP body; the result is an Attendee.
        return mainApi.rsvpEvent(eventId, rsvpRequest);
    }


    public Observable<BaseModel<InteractionDetailsModel>> bookmarkForm(int id,
                                                                        BookmarkRequest bookmarkRequest) {

        // Calls submitBookmarkForm with the form id and the bookmark body.
        return mainApi.submitBookmarkForm(id, bookmarkRequest);

    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getUserPosts(int userId, int sort, int offset) {
        // userId, sort and offset are forwarded in that order.
        return mainApi.getUserPosts(userId, sort, offset);
    }

    public Observable<BaseModel<List<UserData>>> getSocialPostUsers(String search, int offset) {
        // search comes before offset, already in HubApi order, so nothing is swapped.
        return mainApi.getSocialPostUsers(search, offset);
    }

    public Observable<BaseModel<Translation>> translateComment(int contentId, int commentId, Map<String, String> query) {
        // Translates a comment: content id, comment id and query map, in that order.
        return mainApi.translateComment(contentId, commentId, query);
    }

    public Observable<BaseModel<Content>> createContent(ContentPostRequest requestModel) {
       // Calls createContent; createRecognition posts the same ContentPostRequest type through a
       // different HubApi method.
       return  mainApi.createContent(requestModel);
    }

    /**
     * This goes through uploadApi and returns a retrofit2.Call, not the Observable used by the other
     * calls.
     */
    public retrofit2.Call<ResponseBody> uploadFile(String url, RequestBody body, Map<String, String> headers) {
        // url, body and headers are forwarded unchanged; the returned Call does nothing until the
        // caller executes or enqueues it.
        return  uploadApi.putFile(url,body, headers);
    }

    /**
     * Each part in parts is sent through batchApi as given; an empty list is forwarded too.
     */
    public retrofit2.Call<ResponseBody> uploadRoomImage(List<MultipartBody.Part> parts) {
        // As with uploadFile, the returned Call runs only when the caller executes or enqueues it.
        return  batchApi.uploadRoomImage(parts);
    }

    /**
     * Same batch path as uploadRoomImage, with type sent alongside the parts.
     */
    public retrofit2.Call<ResponseBody> uploadAttachment(List<MultipartBody.Part> parts, String type) {
        return batchApi.uploadAttachment(parts, type);
    }


    public Observable<BaseModel<ArrayList<LeaderboardModel>>> getLeaderboards() {
        return mainApi.getLeaderboards();
    }

    public Observable<BaseModel<LeaderboardActivityModel>> getLeaderboardActivity(int id) {
        // Calls getLeaderboardActivities with the leaderboard id.
        return mainApi.getLeaderboardActivities(id);
    }

    public Observable<BaseModel<UserLeaderboard>> getLeaderboard(int id, int offset) {
        // id and offset are forwarded in that order.
        return mainApi.getLeaderboard(id, offset);
    }

    public Observable<BaseModel<DomainModel>> getDomainFromLegacyKey(LegacyAppKeyRequestModel legacyAppKeyRequestModel) {
        // Goes through domainApi.updateLegacyAppKey and returns a DomainModel, the same type as
        // getDomain.
        return domainApi.updateLegacyAppKey(legacyAppKeyRequestModel);
    }

    /**
     * The literal "a" is always the third argument. deviceId and tenant come from the caller, and the
     * request goes through domainApi.
     */
    public Observable<BaseModel<UpdateAccessTokenResponseModel>> updateAccessToken(@Body UpdateAccessTokenRequestModel updateAccessTokenRequestModel, String deviceId,String tenant) {
        return domainApi.updateLegacyToken(updateAccessTokenRequestModel,deviceId,"a",tenant);
    }

    /**
     * Any id other than exactly -1, including 0 or other negative values, takes the
     * getFormLeaderboard path and ignores userId. offset is forwarded unchanged on both paths.
     */
    public Observable<BaseModel<UserLeaderboard>> getUserLeaderboard(int id, int userId, int offset) {
        // an id of -1 means no leaderboard is given, so the user id is used instead
        if (id != -1)
            return mainApi.getFormLeaderboard(id, offset);
        else
            return mainApi.getLeaderboardRanking(userId, offset);
    }

    public Observable<BaseModel<UserLeaderboard>> getLeaderboardCycle(int id, int cycleId, int offset) {
        // All three ints are forwarded in the order id, cycleId, offset.
        return mainApi.getLeaderboardCycle(id, cycleId, offset);
    }

    public Observable<BaseModel<LeaderboardPeriodModel>> getLeaderboardPeriod(int leaderboardId, int offset ) {
        // Calls getLeaderboardList, which returns a LeaderboardPeriodModel.
        return mainApi.getLeaderboardList(leaderboardId, offset);
    }

    public Observable<BaseModel<Reward>> claimReward(ClaimRewardRequest requestModel) {
        // The claim request body is sent as given; the response payload is a Reward.
        return mainApi.claimReward(requestModel);
    }

    public Observable<BaseModel<RewardClaim>> getRewardClaim(int claimId) {
        // A single claim by id; the paged list comes from getRewardClaims.
        return mainApi.getRewardClaim(claimId);
    }

    public Observable<BaseModel<ArrayList<Reward>>> getRewards(int offset) {
        return mainApi.getRewards(offset);
    }

    /**
     * A null query becomes an empty map, so getReward never receives null.
     */
    public Observable<BaseModel<Reward>> getReward(String rewardId, Map<String, String> query) {
        if (query == null)
            query = new HashMap();
       return mainApi.getReward(rewardId, query);
    }

    public Observable<BaseModel<SocialChannelModel>> joinSocialChannel(int id, SocialChannelJoinModel channelModel) {
        // join and leave share the SocialChannelJoinModel type and differ only in the HubApi
        // method called.
        return mainApi.joinSocialChannel(id, channelModel);
    }

    public Observable<BaseModel<SocialChannelModel>> leaveSocialChannel(int id, SocialChannelJoinModel channelModel) {
        return mainApi.leaveSocialChannel(id, channelModel);
    }

    public Observable<BaseModel<ArrayList<SocialChannelModel>>> getSocialChannels(HashMap<String, Object> query) {
        // query is forwarded as is, null included.
        return mainApi.getSocialChannels(query);
    }

    public Observable<BaseModel<NotificationDeleteResult>> deleteNotifications(NotificationDeleteRequestModel notificationDeleteRequestModel){
        // Calls deleteAllNotifications with the delete request model.
        return mainApi.deleteAllNotifications(notificationDeleteRequestModel);
    }

    public Observable<BaseModel<SocialFeedDataModel>> createSocialPost(PostFeedRequestModel postFeedRequestModel) {
        // Calls createSocialPost; updateSocialPost takes the same PostFeedRequestModel plus a post
        // id.
        return mainApi.createSocialPost(postFeedRequestModel);
    }

    /**
     * Sends postId to deleteSocialPost.
     */
    public Observable<BaseModel<SocialFeedDataModel>> deleteSocialPost(int postId) {
        return mainApi.deleteSocialPost(postId);
    }

    /**
     * Sends menuId to getMenu.
     */
    public Observable<BaseModel<SocialChannelDataModel>> getMenu(int menuId) {
        return mainApi.getMenu(menuId);
    }

    /**
     * A null query becomes an empty map before getSocialPost is called.
     */
    public Observable<BaseModel<SocialFeedDataModel>> getSocialPost(String uuid, Map<String, String> query) {
        if (query == null)
            query = new HashMap();
        return mainApi.getSocialPost(uuid, query);
    }

    /**
     * Unlike the single-post lookup, a null query is forwarded unchanged here.
     */
    public Observable<BaseModel<List<SocialFeedDataModel>>> getSocialPosts(Map<String, String> query) {
        return mainApi.getSocialPosts(query);
    }

    /**
     * postId is an Integer, so a null value reaches updateSocialPost as is.
     */
    public Observable<BaseModel<SocialFeedDataModel>> updateSocialPost(Integer postId, PostFeedRequestModel postFeedRequestModel) {
        return mainApi.updateSocialPost(postId, postFeedRequestModel);
    }

    public Observable<BaseModel<SocialFeedDataModel>> bookmarkFeed(int id, BookmarkRequest request) {
        // Calls bookmarkSocialPost with the post id and bookmark body.
        return mainApi.bookmarkSocialPost(id,request);
    }

    public Observable<BaseModel<SocialFeedDataModel>> likeSocialFeed(int id, LikeRequest request) {
       // Calls likeSocialPost with the post id and like body.
       return mainApi.likeSocialPost(id, request);
    }

    public Observable<BaseModel<SocialFeedDataModel>> flagFeed(int id, FlagRequest flagRequest) {
        // Calls flagSocialPost with the shared FlagRequest type.
        return mainApi.flagSocialPost(id, flagRequest);
    }

    /**
     * The first argument is fixed at 3; source and categoryIds follow unchanged.
     */
    public Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedProducts(int source, String categoryIds) {
        // For example, getFeaturedProducts(2, ids) calls mainApi.getFeaturedProducts(3, 2, ids).
        return mainApi.getFeaturedProducts(3,source,categoryIds);
    }

    /**
     * postType, source and categoryIds are forwarded without checks.
     */
    public Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedContent(int postType, int source,
                                                                        String categoryIds) {
         return mainApi.getFeaturedContent(postType,source,categoryIds);
    }

    public Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedRecognitionItems(int source) {
        // The first argument is fixed at 7; only source comes from the caller.
        return mainApi.getFeaturedRecognitionItems(7,source);
    }

    public Observable<BaseModel<SocialChannelModel>> requestJoinSocialChannel(int id, ChannelJoinRequest request) {
        // Calls requestJoinSocialChannel with a ChannelJoinRequest; joinSocialChannel uses a
        // different body type.
        return  mainApi.requestJoinSocialChannel(id, request);
    }

    /**
     * Sends the reaction request for contentId through likeContentWithReaction.
     */
    public Observable<BaseModel<SocialFeedDataModel>> likeContentWithReaction(int contentId, ContentReactionRequest reactionRequest) {
        return mainApi.likeContentWithReaction(contentId, reactionRequest);
    }

    public Observable<BaseModel<SocialChannelModel>>getSocialChannel(int id) {
        // A single channel by id; lists come from getSocialChannels.
        return  mainApi.getSocialChannel(id);
    }

    public Observable<BaseModel<UrlPreview>> getUrlPreview(String url) {
        // Calls getLinkPreview with the url as given.
        return mainApi.getLinkPreview(url);
    }

    public Observable<BaseModel<InteractionDetailsModel>> getFormSummary(int id) {
        // Calls getFormSummary by numeric form id.
        return mainApi.getFormSummary(id);
    }

    /**
     * This returns socialApi, not mainApi.
     */
    public HubApi getInteractionApi() {
        return socialApi;
    }

    public Observable<BaseModel<Translation>> translateSocialPost(int postId, Map<String, String> query) {
        // Post translation takes the post id and the query map.
        return mainApi.translateSocialPost(postId, query);
    }

    public Observable<BaseModel<ArrayList<InteractionDetailsModel>>> getInteractionList(Map<String, String> params) {
        // Calls getForms with params unchanged.
        return mainApi.getForms(params);
    }

    /**
     * The order is uuid, then action, passed to updateRecognition.
     */
    public Observable<BaseModel<Content>> updateRecognition(String uuid, int action) {
        return  mainApi.updateRecognition(uuid,action);
    }

    public Observable<BaseModel<ArrayList<MilestoneData>>> getMilestoneCount(int filter) {
        // filter is forwarded; the result is a list of MilestoneData, the same type
        // getMilestoneFeed returns.
        return mainApi.getMilestoneCount(filter);
    }

    /**
     * tabFilter is an Integer here and is passed as the second argument to getMilestoneFeed.
     */
    public Observable<BaseModel<ArrayList<MilestoneData>>> getMilestoneFeed(int offset, Integer tabFilter) {
        return  mainApi.getMilestoneFeed(offset, tabFilter);
    }

    public Observable<BaseModel<Content>> createRecognition(ContentPostRequest request) {
        // Calls createRecognition; createContent takes the same request type.
        return  mainApi.createRecognition(request);
    }

    /**
     * A null query becomes an empty map before getProduct is called.
     */
    public Observable<BaseModel<Content>> getProduct(String uuid, Map<String, String> query) {
        if (query == null)
            query = new HashMap();
        return mainApi.getProduct(uuid, query);
    }

    public Observable<BaseModel<AppHub>> getAppHub(String domain) {
        // domain is forwarded to getAppHub unchanged.
        return mainApi.getAppHub(domain);
    }

    public Observable<BaseModel<ExternalShare>> getExternalShare(int id) {
        // Calls getExternalShare with the numeric id.
        return mainApi.getExternalShare(id);
    }

}
