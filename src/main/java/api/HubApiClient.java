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
 * Process-wide facade that forwards each call to one of several HubApi services built from
 * NetworkManager's clients. Most calls go to mainApi. Domain, public, upload, batch and social
 * requests use their own field, so each goes out through the client that field was built from.
 */
public class HubApiClient {
    /**
     * This is public and non-final, so code that assigns it directly bypasses the synchronized
     * getInstance. resetInstance relies on setting it back to null to force a rebuild.
     */
    public static HubApiClient instance = null;
    /**
     * These fields are public and reassignable.
     */
    public HubApi mainApi;
    public HubApi uploadApi;
    public HubApi batchApi;
    public HubApi domainApi;
    public HubApi publicApi;
    public HubApi secondaryApi;
    public HubApi socialApi;

    /**
     * Builds the shared client lazily on first use. It is synchronized so two threads racing on
     * the first call cannot each construct one. NetworkManager's client getters therefore run
     * while the class lock is held.
     */
    public static synchronized HubApiClient getInstance() {
        if (instance == null) {
            instance = new HubApiClient();
        }
        return instance;
    }

    /**
     * NetworkManager is reset before the cached instance is dropped, so the next getInstance
     * builds every service from clients created after the reset. This method is not synchronized.
     * Callers that kept the old HubApiClient, or one of its HubApi fields, keep using the services
     * built before the reset.
     */
    public static void resetInstance() {
        NetworkManager.reset();
        instance = null;
    }

    /**
     * Builds the services in field order. Any exception is logged and thrown on, so getInstance
     * caches no client with unbuilt services and its next call builds one again.
     */
    public HubApiClient() {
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

    public Observable<BaseModel<AppStyle>> getAppStyle() {
        return mainApi.getAppStyle();
    }

    /**
     * This goes through domainApi's logout call, not mainApi. The token, device id, platform and
     * app id are read from HubApiKeys, and the language from Analytics.lang, when called.
     */
    public Observable<BaseModel> registerDevice() {
        return domainApi.logout(HubApiKeys.getAccessToken(),Analytics.lang,HubApiKeys.getDeviceId(),HubApiKeys.getPlatform(), HubApiKeys.getAppId());
    }


    public Observable<BaseModel<UserData>> updateProfile(EditProfileRequestModel editProfileRequestModel) {
        return mainApi.updateProfile(editProfileRequestModel);
    }

    public Observable<BaseModel<ArrayList<AppMenu>>> getAppMenus() {
        return mainApi.getMenus();
    }

    public Observable<BaseModel<ArrayList<AppMenuBadgeCount>>> getAppMenuBadges() {
        return mainApi.getMenuBadgeCounts();
    }

    public Observable<BaseModel<ArrayList<Notification>>> getNotifications(int notificationId) {
        return mainApi.getNotifications(notificationId);
    }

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
     * Forwards termId to acceptTermsOfService. The plain fetch of the terms is
     * getAppTermsOfService.
     */
    public Observable<BaseModel<AppTermsOfService>> getTermsOfService(int termId) {
        return mainApi.acceptTermsOfService(termId);
    }

    public Observable<BaseModel<Object>> registerToken(RegisterTokenRequestModel tokenRequestModel) {
        return mainApi.registerDeviceToken(tokenRequestModel);
    }

    public Observable<BaseModel<Object>> unregisterToken(RegisterTokenRequestModel tokenRequestModel) {
        return mainApi.unregisterDeviceToken(tokenRequestModel);
    }

    public Observable<BaseModel<List<ActivityTracker>>> trackActivities(ArrayList<ActivityTrackerRequest> activityTrackerRequest) {
        return mainApi.postUserActivity(activityTrackerRequest);
    }

    public Observable<BaseModel<List<NotificationTracker>>> trackNotifications(ArrayList<NotificationTrackerRequest> notificationTrackerRequest) {
        return mainApi.markNotificationsViewed(notificationTrackerRequest);
    }

    public Observable<BaseModel<UserData>> getCurrentUser() {
        return mainApi.getEditProfile();
    }

    public Observable<BaseModel<UserData>> updateTimeZone(TimeZoneContent timeZone) {
        return mainApi.updateTimezone(timeZone);
    }

    public Observable<BaseModel<List<Language>>> getLanguages() {
        return mainApi.getLanguages();
    }

    public Observable<BaseModel> changePassword(ChangePasswordRequestModel changePasswordRequestModel) {
        return mainApi.changePassword(changePasswordRequestModel);
    }

    public Observable<BaseModel<AppPermissions>> getAppPermissions() {
        return mainApi.getAppPermissions();
    }

    public Observable<BaseModel<NotificationDetails>> getNotificationDetails(int id, int notificationId) {
        return mainApi.getNotificationDetails(id,notificationId);
    }

    /**
     * This reads through getBookmarks. The method that calls mainApi.getUnifiedFeed is
     * getUnifiedFeedSorted.
     */
    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeed(Map<String, Object> params) {
        return mainApi.getBookmarks(params);
    }

    public Observable<BaseModel<AppReferral>> getAppReferral() {
        return mainApi.getAppReferral();
    }

    public Observable<BaseModel<ArrayList<ActivityModel>>> getActivities() {
        return mainApi.getUserActivity();
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeedSorted(Map<String, Object> params) {
        return mainApi.getUnifiedFeed(params);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeedFiltered(Map<String, Object> params) {
        return mainApi.getFilteredUnifiedFeed(params);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeedByQuery(Map<String, String> params) {
        return mainApi.getUnifiedFeedByQuery(params);
    }

    public Observable<BaseModel<List<CountryCode>>> getCountryCodes(String query) {
        return mainApi.getCountryCodes(query);
    }

    public Observable<BaseModel<Content>> bookmarkContent(int contentId,BookmarkRequest request) {
        return mainApi.bookmarkContent(contentId,request);
    }
    /**
     * The second argument is fixed at 3. Only pageNum, pageSize, map and sortString come from the
     * caller.
     */
    public Observable<BaseModel<List<Content>>> getContentList(int pageNum,int pageSize,@QueryMap HashMap<String, String> map,String sortString ) {
        return mainApi.getProducts(pageNum,3,pageSize,map,sortString);
    }

    public Observable<BaseModel<CommentReplies>> likeComment(int id , int commentId, LikeRequest request){
        return  mainApi.likeCommentAndReplies(id, commentId, request);
    }

    public Observable<BaseModel<List<Category>>> getCategories(int pageSize, Boolean showAll) {
        return mainApi.getContentCategories(pageSize, showAll);
    }

    public Observable<BaseModel<AppUpdateData>> getAppUpdate(String currentAppVersion) {
        return mainApi.getAppUpdate(currentAppVersion);
    }

    /**
     * The second argument is fixed at 7, so this always differs from getContentList in that value.
     */
    public Observable<BaseModel<List<Content>>> getContentByCategory(int pageNum,
                                                                int pageSize,
                                                               @QueryMap HashMap<String, String> map) {
        return mainApi.getRecognitions(pageNum,7,pageSize,map);
    }

    public Observable<BaseModel<List<Content>>> getContentByFilter(int pageNum,
                                                              int pageSize,
                                                              @QueryMap HashMap<String, String> map,String sortString,
                                                             String condition) {
        // condition is passed first, ahead of the paging values, even though it is last in this
        // signature.
        return mainApi.getUserRecognitions(condition,   pageNum ,  pageSize ,  map,  sortString);
    }
       public Observable<BaseModel<List<Content>>> getContentsByCategoryList(int pageNum,
                                                 int pageSize,
                                                 HashMap map, String sortString) {
           return mainApi.getEvents(pageNum,pageSize,map,sortString);
       }

       /**
        * startRange, endRange and date are forwarded unchanged; no range check is made here.
        */
       public Observable<BaseModel<List<Content>>> getContentsFiltered(int pageNum,
                                                int pageSize,
                                                String condition, int startRange, int endRange, int date)
       {
         return mainApi.searchProducts(pageNum,pageSize,condition,startRange,endRange,date);

       }

    public Observable<BaseModel<List<Content>>> getContentsByGroup(int id) {
        return mainApi.getMilestoneAnniversaries(id);
    }
    public Observable<BaseModel<List<Attendee>>> getAttendees(int pageNum, int pageSize, int eventId) {
        return mainApi.getEventAttendees(pageNum,pageSize,eventId);
    }

    /**
     * Only paging values are sent; no content id is part of this call.
     */
    public Observable<BaseModel<List<Comment>>> getComments(int pageNum, int pageSize){
        return mainApi.getContentComments(pageNum, pageSize);
    }
    public Observable<BaseModel<Comment>> getComment(int pageNum, int pageSize){
        return mainApi.getCommentReplies(pageNum, pageSize);
    }

    public Observable<BaseModel<CommentReplies>> postCommentReply(int id, int commentId, int commentReplyId, CommentRequest request) {
        return mainApi.updateCommentReply(id, commentId, commentReplyId, request);
    }

    public Observable<BaseModel<Comment>> postComment(int id, int commentId,  CommentRequest request) {
        return mainApi.updateContentComment(id, commentId,request);
    }

    /**
     * id and commentId are forwarded to deleteCommentReply in the same order.
     */
    public Observable<BaseModel<DeletedComment>> deleteComment( int id, int commentId) {
        return mainApi.deleteCommentReply( id, commentId );
    }

    public Observable<BaseModel<Content>> updateContent(int pageNum, int pageSize) {
        return mainApi.updateContent(pageNum, pageSize);
    }

    public Observable<BaseModel<Content>> likeContent(int pageNum, LikeRequest request) {
        return mainApi.likeContent(pageNum, request);
    }



    public Observable<BaseModel<List<Content>>> getContentsPaged(int pageNum, int eventId,int pageSize) {
        return mainApi.getMilestoneList(pageNum, eventId,pageSize);
    }

    public Observable<BaseModel<Comment>> likeInteraction(int id, int commentId, LikeRequest request) {
        return mainApi.likeComment(id, commentId, request);
    }

    public Observable<BaseModel<Comment>> updateComment(int id, CommentRequest commentRequest) {
        return mainApi.addComment(id, commentRequest);
    }



    public Observable<BaseModel<Comment>> flagComment(int commentId, FlagRequest flagRequest) {
        return mainApi.flagComment(commentId, flagRequest);
    }

    public Observable<BaseModel<Content>> flagPost(int id,FlagRequest flagRequest) {
        return mainApi.flagContent(id, flagRequest);
    }

    public Observable<BaseModel<UserData>> flagUser(int id, FlagRequest flagRequest) {
        return mainApi.flagUser(id, flagRequest);
    }

    public Observable<BaseModel<List<UserData>>> getUsers(int pageNum, int pageSize) {
        return mainApi.getContentLikes(pageNum, pageSize);
    }

    public Observable<BaseModel<List<UserData>>> getUsersPaged(int pageNum, int pageSize, int commentId) {
        return mainApi.getCommentLikes(pageNum, pageSize, commentId );
    }

    public Observable<BaseModel<List<UserData>>> searchUsers(String query  , int eventId) {
        return mainApi.getFormUsers(query, eventId);
    }
    /**
     * The order flips here: condition is passed before pageSize.
     */
    public Observable<BaseModel<List<UserData>>> getUsersByName(int pageSize, String condition) {
        return mainApi.getRecognitionUsers(condition,pageSize);
    }

    public Observable<BaseModel<List<Content>>> getContentByType(int typeId) {
        // Analytics.appKey is read when called, so it must be assigned before any public-content
        // request.
        return publicApi.getPublicContentPosts(typeId,  Analytics.appKey);
    }

    public Observable<BaseModel<List<Content>>> getContentFiltered(boolean past,
                                                             String startDate,
                                                             String endDate,
                                                             HashMap locationIds) {
        return mainApi.getEventsByDate(past,startDate,endDate,locationIds);
    }

    public Observable<BaseModel<List<RecognitionTemplet>>> getRecognitionTempletsByType(int id) {
        // The second argument is fixed at 13 in all three recognition template calls below.
        return mainApi.getRecognitionTypes(id, 13);
    }

    public Observable<BaseModel<List<RecognitionTemplet>>> getRecognitionTemplets(int pageNum, String sortString) {
        return mainApi.searchRecognitionTypes(pageNum, 13, sortString);
    }

    public Observable<BaseModel<List<RecognitionTemplet>>> getRecognitionTempletsPage(int pageNum, Integer pageSize) {
        return mainApi.getSubmittableRecognitionTypes(pageNum, 13, pageSize);
    }

    public Observable<BaseModel<RecognitionConfig>> getRecognitionConfig() {
        return mainApi.getRecognitionUserConfig();
    }
    public Observable<BaseModel<UserData>> getUserByToken(String appUserIdentifier) {
        // Sends appUserIdentifier through updateUserLanguage.
        return mainApi.updateUserLanguage(appUserIdentifier);
    }

    public Observable<BaseModel<RecognitionTemplet>> getRecognitionTemplet(int pageSize) {
        return mainApi.getRecognitionType(pageSize);
    }

    public Observable<BaseModel<List<Content>>> getContentsByFlag(boolean isAdd) {
        return mainApi.getMilestoneWishes(isAdd);
    }

    public Observable<BaseModel<ArrayList<HEFeaturedItem>>> getFeaturedItems(Map<String, Object> params) {
        return mainApi.getFeaturedFeed(params);
    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> searchGlobal(GlobalSearchRequestModel requestModel) {
        return mainApi.searchUnifiedFeed(requestModel);
    }

    public Observable<BaseModel<LegacyDeepLink>> getDigitalApp(String name, int id) {
        return mainApi.getDigitalApp(name, id);
    }
    /**
     * A null map is replaced by an empty one, so getUser always receives a non-null map. A given
     * map is passed on as is.
     */
    public Observable<BaseModel<UserData>> getUserData(String pageNum, Map<String, String> params) {
        if (params == null)
            params = new HashMap();
        return mainApi.getUser(pageNum, params);
   }

    /**
     * Same null handling as getUserData: getRecognition never receives a null map.
     */
    public Observable<BaseModel<Content>> getContentByMap(String pageNum, Map<String, String> params) {
        if (params == null)
            params = new HashMap();
        return mainApi.getRecognition(pageNum, params);
    }

    public Observable<BaseModel<Content>> getContentByNames(String pageNum, String sortString) {
        return mainApi.getProductByBarcode(pageNum, sortString);
    }

    public Observable<BaseModel<List<Department>>> getDepartments(int pageNum) {
        return mainApi.getDepartments(pageNum);
    }

    public Observable<BaseModel<ArrayList<RewardClaim>>> getRewardClaims(int pageNum) {
        return mainApi.getRewardClaims(pageNum);
    }

    /**
     * pageNum is an Integer here, so a null value reaches getUserReportees unchanged.
     */
    public Observable<BaseModel<List<UserData>>> getUsersFiltered(Integer  pageNum, String sortString, int pageSize) {
        return mainApi.getUserReportees(pageNum, sortString, pageSize);
    }
    /**
     * The order flips: sortString is passed before pageNum.
     */
    public Observable<BaseModel<List<UserData>>> getUsersByKey(int pageNum, String sortString) {
        return mainApi.getChatList(sortString, pageNum);
    }

    /**
     * The order flips: condition is passed before pageNum.
     */
    public Observable<BaseModel<List<UserData>>> getUsersByQuery(int pageNum, String condition) {
        return mainApi.getChatUsers(condition, pageNum);
    }

    public Observable<BaseModel<NotificationChatCount>> getNotificationChatCount() {
        return mainApi.getNotificationCount();
    }

    public Observable<BaseModel<Content>> getMilestone(String mileStoneId) {
        return mainApi.getMilestone(mileStoneId);
    }

    /**
     * Sends id to deleteContentComment.
     */
    public Observable<BaseModel<DeletedComment>> getDeletedComment(int id) {
        return mainApi.deleteContentComment(id);
    }

    public Observable<BaseModel<InteractionDetailsModel>> getInteractionDetails(int id) {
        return mainApi.getForm(id);
    }

    /**
     * A null filter becomes an empty map before the request is built.
     */
    public Observable<BaseModel<InteractionDetailsModel>> getInteractionDetailsByName(String url,
                                                                                Map<String, String> filter) {
        if (filter == null)
            filter = new HashMap();
        return mainApi.getInteractionForm(url, filter);
    }

    public Observable<BaseModel<InteractionDetailsModel>> getInteractionDetailsPaged(int pageNum, int id) {
        return mainApi.getSurveySubmissionFor(pageNum, id);
    }

    public Observable<BaseModel<List<DisplayListModel>>> getDisplayLists(DisplayList id, HashMap<String,Object> body) {
        return mainApi.getDisplayList(id,body);
    }

    public Observable<BaseModel<List<DisplayGroupModel>>> searchDisplayGroups(SearchString searchString, HashMap<String,Object> body) {
        return mainApi.getDisplayGroups(searchString,body);
    }

    public Observable<BaseModel<ArrayList<HEFeaturedItem>>> getFeaturedItemsById(Integer id) {
        return mainApi.getFeaturedRecognitions(id);
    }

    /**
     * The order flips: dept is passed before pageNum.
     */
    public Observable<BaseModel<List<Department>>> getDepartmentsByName(int pageNum, String dept) {
        return mainApi.searchDepartments(dept, pageNum);
    }

    public Observable<BaseModel<EncryptionKeyModel>> getEncryptionKey(String eventId) {
        return mainApi.getEncryptionKey(eventId);
    }

    /**
     * The order is reshuffled to sortString, pageNum, email.
     */
    public Observable<BaseModel<List<UserData>>> getUsersBy(int pageNum, String sortString, String email) {
        return mainApi.getUsers(sortString,pageNum,email);
    }

    /**
     * Domain lookups use domainApi, so they fail with NullPointerException if construction stopped
     * before that field was set.
     */
    public Observable<BaseModel<DomainModel>> getDomain(String domain) {
        return domainApi.getHubDomain(domain);
    }
    /**
     * A null map becomes an empty one before getContent is called.
     */
    public Observable<BaseModel<Content>> getContentByUrl(String condition, Map<String, String> params) {
        if (params == null)
            params = new HashMap();
        return mainApi.getContent(condition, params);
    }

    /**
     * This uses publicApi together with Analytics.appKey, not the authenticated mainApi.
     */
    public Observable<BaseModel<Content>> getContentByToken(String appUserIdentifier) {
        return publicApi.getPublicContentPost(appUserIdentifier, Analytics.appKey);
    }

    public Observable<BaseModel<Location>> getLocation(final int pageNum) {
        return mainApi.getLocation(pageNum);
    }

    /**
     * Both Analytics.appKey and Analytics.lang are read when called and must be set
     * beforehand.
     */
    public Observable<BaseModel<PublicAppStyle>> getPublicAppStyle() {
        return publicApi.getPublicAppStyle(Analytics.appKey, Analytics.lang);
    }

    /**
     * Same public-client path and Analytics values as getPublicAppStyle.
     */
    public Observable<BaseModel<AppTermsOfService>> getPublicTermsOfService() {
        return publicApi.getPublicTermsOfService(Analytics.appKey, Analytics.lang);
    }

    /**
     * This sends the model through publicApi's submitSupportRequest.
     */
    public Observable<BaseModel> requestKey(RequestKeyModel requestModel) {
        return publicApi.submitSupportRequest(requestModel);
    }

    public Observable<BaseModel<Content>> getContentByKey(String appUserIdentifier) {
        return mainApi.getRecognitionApproval(appUserIdentifier);
    }

    public Observable<BaseModel<SurveyResultModel>> submitSurvey(final int pageNum, SurveySubmissionModel requestModel) {
        return mainApi.submitSurvey(pageNum, requestModel);
    }

    public Observable<BaseModel<PollResponse>> submitPoll(PollRequest request) {
        return mainApi.submitPoll(request);
    }

    public Observable<BaseModel<CommentReplies>> replyComment(int id, int commentRequestId,CommentRequest request) {
        return mainApi.replyToComment(id, commentRequestId, request);
    }

    /**
     * The query map is forwarded unchanged, including when it is empty.
     */
    public Observable<BaseModel<ArrayList<UserGroupModel>>> getUserGroups(@QueryMap HashMap<String,Object> query) {
        return mainApi.getUserGroups(query);
    }

    public Observable<BaseModel<List<UserSegment>>> getUserSegments(@QueryMap HashMap<String,Object> query) {
        return mainApi.getUserSegments(query);
    }

    public Observable<BaseModel<List<SignedUrl>>> getSignedUrls(SignedUrlRequest request) {
        return mainApi.requestSignedUrls(request);
    }

    /**
     * distance is the first argument and filter is forwarded unchanged; there is no null
     * replacement here, unlike the single-item lookups.
     */
    public Observable<BaseModel<List<Location>>> getLocations(int distance, Map<String, String> filter) {
        return mainApi.getLocationPage(distance, filter);
    }

    /**
     * The order flips: search is passed before pageNum.
     */
    public Observable<BaseModel<List<Location>>> getLocationsByQuery(final int pageNum, String search,
                                                               Map<String, String> filter) {
        return mainApi.getLocations(search, pageNum, filter);
    }

    public Observable<BaseModel<List<Content>>> getContentPage( final int pageNum, int size, int content,HashMap  map, String sort ) {
        return mainApi.getContents(pageNum, size, content, map,sort);
    }

    public Observable<BaseModel<List<Content>>> getMilestoneContent(@Body MilestoneRequestModel milestoneRequestModel) {
        return mainApi.searchMilestones(milestoneRequestModel);

    }

    /**
     * id, pageSize and types are forwarded as given, so nulls reach getRecognitionFeed.
     */
    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeedById(int pageNum, Integer pageSize, Integer id, ArrayList<Integer> types ) {
        return mainApi.getRecognitionFeed(pageNum,pageSize,id,types);
    }

    public Observable<BaseModel<List<SubmissionModel>>> getSurveySubmissions(final int pageNum, Map<String, String> filter) {
        return mainApi.getFormSubmissions(pageNum, filter);
    }

    public Observable<BaseModel<Attendee>> rsvpEvent(final int pageNum, RsvpRequest rsvpRequest) {
        return mainApi.rsvpEvent(pageNum, rsvpRequest);
    }


    public Observable<BaseModel<InteractionDetailsModel>> bookmarkInteraction(int id,
                                                                        BookmarkRequest bookmarkRequest) {

        return mainApi.submitBookmarkForm(id, bookmarkRequest);

    }

    public Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeedPaged(int pageNum, int pageSize, int size) {
        return mainApi.getUserPosts(pageNum, pageSize, size);
    }

    public Observable<BaseModel<List<UserData>>> getUsersByKeyword(String keyword, int id) {
        return mainApi.getSocialPostUsers(keyword, id);
    }

    public Observable<BaseModel<Translation>> translateComment(int eventId, int commentId, Map<String, String> key) {
        return mainApi.translateComment(eventId, commentId, key);
    }

    public Observable<BaseModel<Content>> postContent(ContentPostRequest requestModel) {
       return  mainApi.createContent(requestModel);
    }

    /**
     * This goes through uploadApi and returns a retrofit2.Call, not the Observable used by the other
     * calls.
     */
    public retrofit2.Call<ResponseBody> uploadFile(String suffix, RequestBody body, Map<String, String> formDataObj) {
        return  uploadApi.putFile(suffix,body, formDataObj);
    }

    /**
     * Each part in fileBodies is sent through batchApi as given; an empty list is forwarded too.
     */
    public retrofit2.Call<ResponseBody> batchUpload(List<MultipartBody.Part> fileBodies) {
        return  batchApi.uploadRoomImage(fileBodies);
    }

    /**
     * Same batch path as batchUpload, with eventId sent alongside the parts.
     */
    public retrofit2.Call<ResponseBody> batchUploadWithKey(List<MultipartBody.Part> fileBodies, String eventId) {
        return batchApi.uploadAttachment(fileBodies, eventId);
    }


    public Observable<BaseModel<ArrayList<LeaderboardModel>>> getLeaderboards() {
        return mainApi.getLeaderboards();
    }

    public Observable<BaseModel<LeaderboardActivityModel>> getLeaderboardActivity(int id) {
        return mainApi.getLeaderboardActivities(id);
    }

    public Observable<BaseModel<UserLeaderboard>> getUserLeaderboardById(int id, int searchType) {
        return mainApi.getLeaderboard(id, searchType);
    }

    /**
     * Legacy key conversion goes through domainApi, like getDomain.
     */
    public Observable<BaseModel<DomainModel>> getDomainFromLegacyKey(LegacyAppKeyRequestModel legacyAppKeyRequestModel) {
        return domainApi.updateLegacyAppKey(legacyAppKeyRequestModel);
    }

    /**
     * The literal "a" is always the third argument. host and appID come from the caller, and the
     * request goes through domainApi.
     */
    public Observable<BaseModel<UpdateAccessTokenResponseModel>> updateAccessToken(@Body UpdateAccessTokenRequestModel updateAccessTokenRequestModel, String host,String appID) {
        return domainApi.updateLegacyToken(updateAccessTokenRequestModel,host,"a",appID);
    }

    /**
     * Any id other than exactly -1, including 0 or other negative values, takes the
     * getFormLeaderboard path and ignores userId. i is forwarded unchanged on both paths.
     */
    public Observable<BaseModel<UserLeaderboard>> getUserLeaderboard(int id, int userId, int i) {
        // an id of -1 means no leaderboard is given, so the user id is used instead
        if (id != -1)
            return mainApi.getFormLeaderboard(id, i);
        else
            return mainApi.getLeaderboardRanking(userId, i);
    }

    /**
     * All three values are forwarded in the same order to getLeaderboardCycle.
     */
    public Observable<BaseModel<UserLeaderboard>> getLeaderboardUsers(int id, int userId, int i) {
        return mainApi.getLeaderboardCycle(id, userId, i);
    }

    public Observable<BaseModel<LeaderboardPeriodModel>> getLeaderboardPeriod(int leaderboardID, int userID ) {
        return mainApi.getLeaderboardList(leaderboardID, userID);
    }

    public Observable<BaseModel<Reward>> claimReward(ClaimRewardRequest requestModel) {
        return mainApi.claimReward(requestModel);
    }

    public Observable<BaseModel<RewardClaim>> getRewardClaim(int baseRewardId) {
        return mainApi.getRewardClaim(baseRewardId);
    }

    public Observable<BaseModel<ArrayList<Reward>>> getRewards(int profileId) {
        return mainApi.getRewards(profileId);
    }

    /**
     * A null filter becomes an empty map, so getReward never receives null.
     */
    public Observable<BaseModel<Reward>> getRewardByName(String id, Map<String, String> filter) {
        if (filter == null)
            filter = new HashMap();
       return mainApi.getReward(id, filter);
    }

    public Observable<BaseModel<SocialChannelModel>> joinSocialChannel(int id, SocialChannelJoinModel channelModel) {
        return mainApi.joinSocialChannel(id, channelModel);
    }

    public Observable<BaseModel<SocialChannelModel>> leaveSocialChannel(int id, SocialChannelJoinModel channelModel) {
        return mainApi.leaveSocialChannel(id, channelModel);
    }

    /**
     * The map is forwarded as the request's only input; an empty map is sent as is.
     */
    public Observable<BaseModel<ArrayList<SocialChannelModel>>> getSocialChannels(HashMap<String, Object> list) {
        return mainApi.getSocialChannels(list);
    }

    public Observable<BaseModel<NotificationDeleteResult>> deleteNotifications(NotificationDeleteRequestModel notificationDeleteRequestModel){
        return mainApi.deleteAllNotifications(notificationDeleteRequestModel);
    }

    public Observable<BaseModel<SocialFeedDataModel>> updateFeed(PostFeedRequestModel postFeedRequestModel) {
        return mainApi.createSocialPost(postFeedRequestModel);
    }

    /**
     * Sends id to deleteSocialPost.
     */
    public Observable<BaseModel<SocialFeedDataModel>> getSocialFeedById(int id) {
        return mainApi.deleteSocialPost(id);
    }

    /**
     * Sends id to getMenu.
     */
    public Observable<BaseModel<SocialChannelDataModel>> getSocialChannelData(int id) {
        return mainApi.getMenu(id);
    }

    /**
     * A null filter becomes an empty map before getSocialPost is called.
     */
    public Observable<BaseModel<SocialFeedDataModel>> getSocialFeedByName(String id, Map<String, String> filter) {
        if (filter == null)
            filter = new HashMap();
        return mainApi.getSocialPost(id, filter);
    }

    /**
     * Unlike the single-post lookup, a null filter is forwarded unchanged here.
     */
    public Observable<BaseModel<List<SocialFeedDataModel>>> getSocialFeedsList(Map<String, String> filter) {
        return mainApi.getSocialPosts(filter);
    }

    /**
     * feedId is an Integer, so a null value reaches updateSocialPost as is.
     */
    public Observable<BaseModel<SocialFeedDataModel>> postFeed(Integer feedId, PostFeedRequestModel postFeedRequestModel) {
        return mainApi.updateSocialPost(feedId, postFeedRequestModel);
    }

    public Observable<BaseModel<SocialFeedDataModel>> bookmarkFeed(int id, BookmarkRequest request) {
        return mainApi.bookmarkSocialPost(id,request);
    }

    public Observable<BaseModel<SocialFeedDataModel>> likeSocialFeed(int id, LikeRequest request) {
       return mainApi.likeSocialPost(id, request);
    }

    public Observable<BaseModel<SocialFeedDataModel>> flagFeed(int id, FlagRequest flagRequest) {
        return mainApi.flagSocialPost(id, flagRequest);
    }

    /**
     * The first argument is fixed at 3; id and daeTime follow unchanged.
     */
    public Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedItemsByName(int id, String daeTime) {
        return mainApi.getFeaturedProducts(3,id,daeTime);
    }

    /**
     * typeId, count and forDate are forwarded without checks.
     */
    public Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedItemsByType(int typeId, int count,
                                                                        String forDate) {
         return mainApi.getFeaturedContent(typeId,count,forDate);
    }

    public Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedItemsByCount(int pageSize) {
        // The first argument is fixed at 7; only pageSize comes from the caller.
        return mainApi.getFeaturedRecognitionItems(7,pageSize);
    }

    /**
     * Sends the join request through requestJoinSocialChannel.
     */
    public Observable<BaseModel<SocialChannelModel>> getSocialChannel(int id, ChannelJoinRequest channelJoinRequest) {
        return  mainApi.requestJoinSocialChannel(id, channelJoinRequest);
    }

    /**
     * Sends the reaction request for id through likeContentWithReaction.
     */
    public Observable<BaseModel<SocialFeedDataModel>> getSocialFeed(int id, ContentReactionRequest contentReactionRequest) {
        return mainApi.likeContentWithReaction(id, contentReactionRequest);
    }

    public Observable<BaseModel<SocialChannelModel>>getSocialChannelById(int id) {
        return  mainApi.getSocialChannel(id);
    }

    public Observable<BaseModel<UrlPreview>> getUrlPreview(String url) {
        return mainApi.getLinkPreview(url);
    }

    public Observable<BaseModel<InteractionDetailsModel>> getInteractionById(int id) {
        return mainApi.getFormSummary(id);
    }

    /**
     * This returns socialApi, not mainApi.
     */
    public HubApi getInteractionApi() {
        return socialApi;
    }

    public Observable<BaseModel<Translation>> getTranslation(int i, Map<String, String> key) {
        return mainApi.translateSocialPost(i, key);
    }

    public Observable<BaseModel<ArrayList<InteractionDetailsModel>>> getInteractionList(Map<String, String> params) {
        return mainApi.getForms(params);
    }

    /**
     * The order is condition, then id, passed to updateRecognition.
     */
    public Observable<BaseModel<Content>> getContentByCode(String condition, int id) {
        return  mainApi.updateRecognition(condition,id);
    }

    /**
     * The int is forwarded as the only argument to getMilestoneCount.
     */
    public Observable<BaseModel<ArrayList<MilestoneData>>> getMilestonesById(int isFileList) {
        return mainApi.getMilestoneCount(isFileList);
    }

    /**
     * sortString is an Integer here and is passed as the second argument to getMilestoneFeed.
     */
    public Observable<BaseModel<ArrayList<MilestoneData>>> getMilestones(int id, Integer sortString) {
        return  mainApi.getMilestoneFeed(id, sortString);
    }

    /**
     * Sends the request through createRecognition.
     */
    public Observable<BaseModel<Content>> updateRecognition(ContentPostRequest request) {
        return  mainApi.createRecognition(request);
    }

    /**
     * A null filter becomes an empty map before getProduct is called.
     */
    public Observable<BaseModel<Content>> getContentByName(String formId, Map<String, String> filter) {
        if (filter == null)
            filter = new HashMap();
        return mainApi.getProduct(formId, filter);
    }

    public Observable<BaseModel<AppHub>> getAppHub(String hubKey) {
        return mainApi.getAppHub(hubKey);
    }

    public Observable<BaseModel<ExternalShare>> getExternalShare(int id) {
        return mainApi.getExternalShare(id);
    }

}
