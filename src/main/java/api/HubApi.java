/*
 * Declares the Retrofit endpoints the app calls on its hub backend, one interface method per HTTP
 * request, and Retrofit generates the implementation at runtime. Each path has no leading slash,
 * so it resolves against the base URL's path. Most methods return an RxJava Observable of
 * BaseModel wrapping the parsed payload. refreshToken, putFile and the two multipart uploads
 * return a Retrofit Call instead, which does nothing until execute or enqueue is called. Only a
 * handful of methods take explicit header parameters, and several paths are declared more than
 * once, differing in the response type or in the query parameters they add.
 */
package api;

import com.cybenex.app.model.AppReferral;
import com.cybenex.app.model.ChangePasswordRequestModel;
import com.cybenex.app.model.DomainModel;
import com.cybenex.app.model.LegacyAppKeyRequestModel;
import com.cybenex.app.model.RegisterTokenRequestModel;
import com.cybenex.app.model.RequestKeyModel;
import com.cybenex.app.model.TokenModel;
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
import com.cybenex.network.RefreshTokenRequest;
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

import media.SignedUrl;
import media.SignedUrlRequest;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

import channels.ChannelJoinRequest;

import requests.ContentReactionRequest;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public interface HubApi {

    @GET("logout")
    Observable<BaseModel> logout(@Header("Authorization") String token,
                           @Header("Accept-Language") String acceptLanguage,
                           @Header("deviceId") String deviceId,
                           @Header("deviceType") String deviceType,
                           @Header("tenant") String tenant
    );

    /**
     * A null domain leaves the query out entirely and sends a bare hub/app-update. An empty string
     * still sends domain= with no value.
     */
    @GET("hub/app-update")
    Observable<BaseModel<AppUpdateData>> getAppUpdate(@Query("domain") String domain);

    /**
     * search is the only parameter; passing null omits it, so the request becomes plain
     * hub/domain.
     */
    @GET("hub/domain")
    Observable<BaseModel<DomainModel>> getHubDomain(@Query("search") String search);

    /**
     * Takes no arguments, so any caller or tenant context has to reach the server through headers
     * added outside this interface.
     */
    @GET("hub/app-referral")
    Observable<BaseModel<AppReferral>> getAppReferral();

    /**
     * Takes the same single domain query as getAppUpdate, and a null domain is omitted the same
     * way.
     */
    @GET("hub/encryption")
    Observable<BaseModel<EncryptionKeyModel>> getEncryptionKey(@Query("domain") String domain);

    // APP HUB ENDPOINTS
    @GET("hub")
    Observable<BaseModel<AppHub>> getAppHub(@Query("domain") String domain);



    // PUBLIC APIS
    @GET("pub/hub")
    Observable<BaseModel<PublicAppStyle>> getPublicAppStyle(
            @Header("tenant") String tenant,
            @Header("Accept-Language") String acceptLanguage);

    /**
     * Like the sibling "pub/content/posts" below, this is appended to the base URL's path. The
     * uuid is percent-encoded as a single segment.
     */
    @GET("pub/content/posts/{uuid}")
    Observable<BaseModel<Content>> getPublicContentPost(
            @Path("uuid") String uuid,
            @Header("tenant") String tenant);

    /**
     * offset is a primitive int, so it is always sent, e.g. offset=0 for the first page. Unlike
     * getPublicAppStyle, no Accept-Language header is declared here.
     */
    @GET("pub/content/posts")
    Observable<BaseModel<List<Content>>> getPublicContentPosts(
            @Query("offset") int offset,
            @Header("tenant") String tenant);


    // App Style
    @GET("ui")
    Observable<BaseModel<AppStyle>> getAppStyle();

    // Public Terms Of Service
    @GET("pub/tos")
    Observable<BaseModel<AppTermsOfService>> getPublicTermsOfService(
            @Header("tenant") String tenant,
            @Header("Accept-Language") String acceptLanguage);

    /**
     * This is the authenticated counterpart of getPublicTermsOfService and declares no tenant or
     * language headers of its own.
     */
    @GET("tos")
    Observable<BaseModel<AppTermsOfService>> getTermsOfService();

    @POST("tos/{id}")
    Observable<BaseModel<AppTermsOfService>> acceptTermsOfService(
            @Path("id") int tosId);

    // Hub Token
    @POST("refresh-token")
    Call<BaseModel<TokenModel>> refreshToken(@Body RefreshTokenRequest refreshTokenRequest);


    // ADMIN OPTION
    @POST("display/list")
    Observable<BaseModel<List<DisplayListModel>>> getDisplayList(@Body DisplayList displayList,
                                                           @QueryMap HashMap<String, Object> query);

    // AdminOption / All-Menu
    @GET("menu")
    Observable<BaseModel<ArrayList<AppMenu>>> getMenus();

    // AdminOption / All-Menu / BadgeCount
    @GET("menu/badges")
    Observable<BaseModel<ArrayList<AppMenuBadgeCount>>> getMenuBadgeCounts();

    // AdminOption / Content Module - Social Feed
    @GET("feed/social")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeedByQuery(@QueryMap Map<String,String>query);

    /**
     * Each map value is turned into a string by the converter's string conversion, which is
     * toString by default, so Integer 20 becomes offset=20. A null key or null value in the map
     * makes Retrofit throw IllegalArgumentException when it builds the request.
     */
    @GET("feed/content")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> getFilteredUnifiedFeed(@QueryMap Map<String, Object> query);

    // AdminOption / Recognition Module - Recognition Feed
    @GET("feed/recognitions")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> getRecognitionFeed(@Query("offset") int offset,
                                                               @Query("sort") Integer sort,
                                                               @Query(value = "tabFilter") Integer tabFilter,
                                                               @Query(value = "recognitionTypeIds") ArrayList<Integer> recognitionTypeIds);


    // AdminOption / Milestone Module - Active_Milestone / Upcoming_Milestone / Anniversaries
    @GET("feed/milestones")
    Observable<BaseModel<ArrayList<MilestoneData>>> getMilestoneFeed(@Query("offset") int offset,
                                                               @Query("tabFilter") Integer tabFilter);

    // AdminOption / Milestone Module - Search
    @POST("feed/milestones/search")
    Observable<BaseModel<List<Content>>> searchMilestones(@Body MilestoneRequestModel request);

    /**
     * All three parameters are primitive ints, so type, filter and offset are always present, in
     * that order, e.g. milestone/list?type=1&filter=0&offset=20.
     */
    @GET("milestone/list")
    Observable<BaseModel<List<Content>>> getMilestoneList(@Query("type") int type,
                                                             @Query("filter") int filter,
                                                             @Query("offset") int offset);

    // AdminOption / Content Module - All Products Feed / Search
    @GET("product")
    Observable<BaseModel<List<Content>>> getProducts(@Query("offset") int offset,
                                               @Query("type") int type,
                                               @Query("source") int source,
                                               @QueryMap HashMap<String, String> mapData,
                                               @Query("categoryIds") String productCatIds
    );

    /**
     * Shares the product path with getProducts but uses a fixed query set. Only search can be left
     * out, by passing null; sort and limit are always sent, e.g.
     * product?offset=0&type=1&search=tea&source=2&sort=0&limit=10.
     */
    @GET("product")
    Observable<BaseModel<List<Content>>> searchProducts(@Query("offset") int offset,
                                                  @Query("type") int type,
                                                  @Query("search") String search,
                                                  @Query("source") int source,
                                                  @Query("sort") int sort,
                                                  @Query("limit") int limit);

    /**
     * The barcode fills one path segment. Retrofit percent-encodes a "/" inside it, so "12/34"
     * becomes 12%2F34, and it rejects the values "." and ".." with IllegalArgumentException. A
     * null origin drops the query.
     */
    @GET("product/barcode/{barcode-string}")
    Observable<BaseModel<Content>> getProductByBarcode(@Path("barcode-string") String barcode,
                                                 @Query("origin") String origin);

    // AdminOption / Content Module - All Products Feed / Featured Products Feed
    @GET("product/featured")
    Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedProducts(@Query("type") int type,
                                                              @Query("source") int source,
                                                              @Query("categoryIds") String productCatIds);

    //  AdminOption / Recognition Module -- User Recognition Feed / Search Feed
    @GET("recognition/user/{userId}")
    Observable<BaseModel<List<Content>>> getUserRecognitions(@Path("userId") String userId,
                                                       @Query("offset") int offset,
                                                       @Query("source") int source,
                                                       @QueryMap HashMap<String, String> mapData,
                                                       @Query("filter") String filter
    );

    //  AdminOption / Recognition Module -- User Feed / GetAll Recognition Feed / Search Feed
    @GET("recognition")
    Observable<BaseModel<List<Content>>> getRecognitions(@Query("offset") int offset,
                                                   @Query("type") int type,
                                                   @Query("source") int source,
                                                   @QueryMap HashMap<String, String> mapData
    );

    /**
     * Both filters are primitive ints and always sent; unlike getFeaturedProducts there is no
     * categoryIds parameter.
     */
    @GET("recognition/featured")
    Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedRecognitionItems(@Query("type") int type,
                                                                      @Query("source") int source);

    /**
     * Uses the same ContentPostRequest body as createContent, posted to the recognition path
     * instead. The created item comes back as a single Content.
     */
    @POST("recognition")
    Observable<BaseModel<Content>> createRecognition(@Body ContentPostRequest contentPostRequest);

    // AdminOption / ContentModule / File upload Module
    @POST("media/signed-url")
    Observable<BaseModel<List<SignedUrl>>> requestSignedUrls(@Body SignedUrlRequest request);

    /**
     * An absolute url replaces the base URL completely, while a relative one resolves against it.
     * Every map entry is added as a request header, and a null key or value throws when the
     * request is built. The Call returns the raw ResponseBody, which the caller must close.
     */
    @PUT
    Call<ResponseBody> putFile(@Url String url, @Body RequestBody requestBody, @HeaderMap Map<String, String> map);


    /**
     * Takes no parameters; the returned RecognitionConfig is fetched for the current user context.
     */
    @GET("recognition/user/config")
    Observable<BaseModel<RecognitionConfig>> getRecognitionUserConfig();

    /**
     * offset is a boxed Integer here, so null leaves it out, unlike the primitive offsets
     * elsewhere that always send a number.
     */
    @GET("recognition/user")
    Observable<BaseModel<List<UserData>>> getRecognitionUsers(@Query("search") String search,
                                                        @Query("offset") Integer offset);

    /**
     * The id is written into the path in decimal, e.g. 12 gives recognition-type/12; a primitive
     * int cannot be null.
     */
    @GET("recognition-type/{id}")
    Observable<BaseModel<RecognitionTemplet>> getRecognitionType(@Path(value = "id") int recognitionId);

    /**
     * The uuid is one encoded path segment. The map's entries follow as query parameters and must
     * have no null keys or values.
     */
    @GET("product/{contentId}")
    Observable<BaseModel<Content>> getProduct(@Path("contentId") String uuid,
                                        @QueryMap Map<String, String> query
    );

    /**
     * Follows the same shape as getProduct, with the path rooted at recognition; the same null
     * rules apply to the query map.
     */
    @GET("recognition/{contentId}")
    Observable<BaseModel<Content>> getRecognition(@Path("contentId") String uuid,
                                            @QueryMap Map<String, String> query
    );

    // Fetch Recognition Approval API | GET /recognition/{id}/approval
    @GET("recognition/{id}/approval")
    Observable<BaseModel<Content>> getRecognitionApproval(@Path("id") String uuid);

    // -----------------------------------------------------------------------------------------------------
    @GET("milestone/anniversary")
    Observable<BaseModel<List<Content>>> getMilestoneAnniversaries(@Query("offset") int offset);

    /**
     * A uuid of "wish" or "anniversary" yields the same path as getMilestoneWishes or
     * getMilestoneAnniversaries. Retrofit does no routing, so the server alone decides which
     * handler answers.
     */
    @GET("milestone/{milestoneId}")
    Observable<BaseModel<Content>> getMilestone(@Path("milestoneId") String uuid);

    /**
     * A primitive boolean is always sent, as fromNotification=true or fromNotification=false.
     */
    @GET("milestone/wish")
    Observable<BaseModel<List<Content>>> getMilestoneWishes(@Query("fromNotification") boolean fromNotification);

    // ---------------------------------------------------------------------------------------------------

    @GET("content/{contentId}")
    Observable<BaseModel<Content>> getContent(@Path("contentId") String uuid,
                                        @QueryMap Map<String, String> query
    );

    /**
     * userId is an int here, while the recognition and user endpoints take String ids, so callers
     * may need to convert.
     */
    @GET("content/post/user/{userId}")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> getUserPosts(@Path("userId") int userId,
                                                         @Query("sort") int sort,
                                                         @Query("offset") int offset);

    /**
     * asAdmin is a boxed Boolean, so null omits it and the server's default applies; postType is
     * always sent.
     */
    @GET("content-category")
    Observable<BaseModel<List<Category>>> getContentCategories(@Query("type") int postType,
                                                         @Query("asAdmin") Boolean asAdmin);

    // AdminOption / Content Module - Like Post Module
    @POST("content/action/{id}/like")
    Observable<BaseModel<Content>> likeContent(@Path("id") int socialPostId,
                                         @Body LikeRequest likeRequest);


    @Multipart
    @POST("rooms/image")
    Call<ResponseBody> uploadRoomImage(@Part List<MultipartBody.Part> media);

    /**
     * type fills the last path segment, e.g. "pdf" gives rooms/attachment/pdf. The media parts are
     * sent the same way as in uploadRoomImage.
     */
    @Multipart
    @POST("rooms/attachment/{type}")
    Call<ResponseBody> uploadAttachment(@Part List<MultipartBody.Part> media, @Path("type") String type);


    //  HOME PAGE POST FEEDS API, POST DETAILS, TRANSLATION, BOOKMARK API
    //  Search Feed
    @POST("unifiedfeed/search")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> searchUnifiedFeed(@Body GlobalSearchRequestModel query);

    /**
     * Takes the same Map<String, Object> query shape as getFilteredUnifiedFeed, and any null key
     * or value throws at build time.
     */
    @GET("unifiedfeed")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> getUnifiedFeed(@QueryMap Map<String, Object> query);

    /**
     * The bookmark list is fetched with a free-form query map, so paging and filters depend
     * entirely on the keys the caller puts in it.
     */
    @GET("bookmark")
    Observable<BaseModel<ArrayList<UnifiedFeed>>> getBookmarks(@QueryMap Map<String, Object> query);

    /**
     * The created item comes back as one Content, the same body and result types as
     * createRecognition.
     */
    @POST("content")
    Observable<BaseModel<Content>> createContent(@Body ContentPostRequest contentPostRequest);

    /**
     * The URL is passed as a query value, so Retrofit percent-encodes characters such as & and =
     * inside it. This keeps the whole address as a single url parameter.
     */
    @GET("social/posts/link-preview")
    Observable<BaseModel<UrlPreview>> getLinkPreview(@Query("url") String contentURL);

    
    /**
     * A null offset omits the query. The replies come back wrapped in one Comment rather than a
     * list.
     */
    @GET("content/action/comment/{commentId}/replies")
    Observable<BaseModel<Comment>> getCommentReplies(@Path("commentId") int commentId,
                                               @Query("offset") Integer offset);

    /**
     * contentId goes into the path, and the comment text travels in the CommentRequest body.
     * replyToComment and updateContentComment reuse that same body type.
     */
    @POST("content/action/{id}/comment")
    Observable<BaseModel<Comment>> addComment(@Path("id") int contentId,
                                        @Body CommentRequest commentRequest);

    /**
     * Both parameters can be null, and each null drops its query: a null search and null offset
     * send a bare forms/user.
     */
    @GET("forms/user")
    Observable<BaseModel<List<UserData>>> getFormUsers(@Query("search") String terms,
                                                 @Query("offset") Integer offset);

    /**
     * Both ints are always sent; the leaderboard is scoped to a form id instead of a leaderboard
     * id.
     */
    @GET("forms/{id}/leaderboard")
    Observable<BaseModel<UserLeaderboard>> getFormLeaderboard(@Path("id") int formId,
                                                        @Query("offset") int offset);

    /**
     * Shares forms/{surveyId} with getForm and getSurveySubmissionFor, but takes the id as a
     * String plus a free-form query map. All three are parsed as InteractionDetailsModel.
     */
    @GET("forms/{surveyId}")
    Observable<BaseModel<InteractionDetailsModel>> getInteractionForm(@Path("surveyId") String id,
                                                                @QueryMap Map<String, String> query);

    /**
     * Only the leaderboard id is sent; no offset is declared, so the server decides how many
     * activities to return.
     */
    @GET("leaderboard/{id}/activities")
    Observable<BaseModel<LeaderboardActivityModel>> getLeaderboardActivities(@Path("id") int leaderboardId
    );

    /**
     * GET and POST share this rsvp path: this call lists attendees filtered by the status int,
     * which is always sent, while rsvpEvent submits a response.
     */
    @GET("content/event/{id}/rsvp")
    Observable<BaseModel<List<Attendee>>> getEventAttendees(@Path("id") int id,
                                                      @Query("status") int statusRsvp,
                                                      @Query("offset") int offset);

    /**
     * The RsvpRequest body is posted to the same rsvp path used for listing, and the result is the
     * single Attendee record rather than a list.
     */
    @POST("content/event/{id}/rsvp")
    Observable<BaseModel<Attendee>> rsvpEvent(@Path("id") int id,
                                        @Body RsvpRequest rsvpRequest);

    /**
     * "flag/{id}" is declared four times with the same FlagRequest body. The response is parsed as
     * UserData here, as Content in flagContent, as SocialFeedDataModel in flagSocialPost and as
     * Comment in flagComment. Pick the method whose type matches what the server returns for that
     * id.
     */
    @POST("flag/{id}")
    Observable<BaseModel<UserData>> flagUser(@Path("id") int id,
                                                 @Body FlagRequest flagRequest);

    /**
     * Same request as flagUser; the response is parsed as Content.
     */
    @POST("flag/{id}")
    Observable<BaseModel<Content>> flagContent(@Path("id") int id,
                                      @Body FlagRequest flagRequest);


    // HOME PAGE SOCIAL FEED API
    @GET("social/posts")
    Observable<BaseModel<List<SocialFeedDataModel>>> getSocialPosts(@QueryMap Map<String, String> query);

    /**
     * Shares the social/posts path with getSocialPosts, with the POST verb selecting creation.
     */
    @POST("social/posts")
    Observable<BaseModel<SocialFeedDataModel>> createSocialPost(@Body PostFeedRequestModel postFeedRequestModel);

    /**
     * The id is a String here, while deleteSocialPost and updateSocialPost take numeric ids for
     * the same resource path.
     */
    @GET("social/posts/{id}")
    Observable<BaseModel<SocialFeedDataModel>> getSocialPost(@Path("id") String uuid,
                                                          @QueryMap Map<String, String> query);

    /**
     * An int id cannot be null, so this always produces a valid path.
     */
    @DELETE("social/posts/{id}")
    Observable<BaseModel<SocialFeedDataModel>> deleteSocialPost(@Path("id") int socialPostId);



    // Like Social Post API
    @POST("content/action/{id}/like")
    Observable<BaseModel<SocialFeedDataModel>> likeSocialPost(@Path("id") int socialPostId,
                                                        @Body LikeRequest likeRequest);



    //  Bookmark Social Post API
    @POST("bookmark/{id}")
    Observable<BaseModel<SocialFeedDataModel>> bookmarkSocialPost(@Path("id") int socialPostId,
                                                            @Body BookmarkRequest bookmarkRequest);



    //  Social Post Flag API
    @POST("flag/{id}")
    Observable<BaseModel<SocialFeedDataModel>> flagSocialPost(@Path("id") int socialPostId,
                                                        @Body FlagRequest flagRequest);



    // Get Users & More API
    @GET("social/posts/user")
    Observable<BaseModel<List<UserData>>> getSocialPostUsers(@Query("search") String query,
                                                       @Query("offset") Integer offset);



    //  Social Translation API
    @GET("social/posts/{feed_id}/translate")
    Observable<BaseModel<Translation>> translateSocialPost(@Path("feed_id") int socialPostId,
                                                     @QueryMap Map<String, String> query);



    // Update Social Post API
    @PUT("social/posts/{id}")
    Observable<BaseModel<SocialFeedDataModel>> updateSocialPost(@Path("id") Integer socialPostId,
                                                          @Body PostFeedRequestModel socialPostRequest);



    //  HOME PAGE NOTIFICATION API
    //  Get Notification API
    @GET("notification")
    Observable<BaseModel<ArrayList<Notification>>> getNotifications(@Query("offset") int offset);


    /**
     * Takes no parameters and returns a NotificationChatCount rather than a plain number.
     */
    @GET("notification/count")
    Observable<BaseModel<NotificationChatCount>> getNotificationCount();



    // Poll Vote API
    @POST("unifiedfeed/poll")
    Observable<BaseModel<PollResponse>> submitPoll(@Body PollRequest pollVote);



    //  COMMENT API SECTION
    //  Get Comment API
    @GET("content/action/{id}/comment")
    Observable<BaseModel<List<Comment>>> getContentComments(@Path("id") int socialPostId,
                                                      @Query("offset") int offset);



    //  Comment Reply API
    @POST("content/action/{content_id}/comment/{comment_id}/reply")
    Observable<BaseModel<CommentReplies>> replyToComment(@Path("content_id") int socialPostId,
                                                   @Path("comment_id") int commentID,
                                                   @Body CommentRequest commentReply);



    //  Translate Comment API
    @GET("content/{contentId}/comment/{commentId}/translate")
    Observable<BaseModel<Translation>> translateComment(@Path("contentId") int socialPostId,
                                                  @Path("commentId") int commentId,
                                                  @QueryMap Map<String, String> query);


    //  Like Comment API
    @POST("content/action/{contentId}/comment/{commentId}/like")
    Observable<BaseModel<Comment>> likeComment(@Path("contentId") int socialPostId,
                                         @Path("commentId") int commentId,
                                         @Body LikeRequest like);


    //  Like Comment Reply API
    @POST("content/action/{contentId}/comment/{commentId}/like")
    Observable<BaseModel<CommentReplies>> likeCommentAndReplies(@Path("contentId") int socialPostId,
                                                          @Path("commentId") int commentId,
                                                          @Body LikeRequest likeCommentReply);



    //  Update Comment API
    @PUT("content/action/{id}/comment/{commentId}")
    Observable<BaseModel<Comment>> updateContentComment(@Path("id") int socialPostId,
                                                  @Path("commentId") int commentId,
                                                  @Body CommentRequest changedText);



    // Update Comment Reply API
    @PUT("content/action/{contentId}/comment/{commentId}/reply/{replyId}")
    Observable<BaseModel<CommentReplies>> updateCommentReply(@Path("contentId") int socialPostId,
                                                       @Path("commentId") int commentId,
                                                       @Path("replyId") int commentReplyId,
                                                       @Body CommentRequest changedReplyText);



    // Delete Comment API
    @DELETE("content/action/{id}/comment")
    Observable<BaseModel<DeletedComment>> deleteContentComment(@Path("id") int activityCommentId);



    // Delete Comment Reply API
    @DELETE("content/action/comment/{commentId}/reply/{replyId}")
    Observable<BaseModel<DeletedComment>> deleteCommentReply(@Path("commentId") int commentId,
                                                       @Path("replyId") int replyId);



    // Content Like Picker API
    @GET("content/action/{id}/like")
    Observable<BaseModel<List<UserData>>> getContentLikes(@Path("id") int socialPostId,
                                                    @Query("offset") int offset);



    // -----------------------------------------------------------------------------------------------------

    @GET("department")
    Observable<BaseModel<List<Department>>> searchDepartments(@Query("search") String searchTerm,
                                                        @Query("offset") int offset);

    /**
     * Same endpoint as getLocationPage, plus search, which is omitted when null. mapData entries
     * are merged into the same query string. A "search" or "offset" key in the map would send that
     * parameter twice.
     */
    @GET("location")
    Observable<BaseModel<List<Location>>> getLocations(@Query("search") String searchTerm,
                                                 @Query("offset") int offset,
                                                 @QueryMap Map<String, String> mapData);

    /**
     * offset is always sent, and mapData's entries are appended after it. The map must not hold
     * null keys or values.
     */
    @GET("location")
    Observable<BaseModel<List<Location>>> getLocationPage(@Query("offset") int offset,
                                                    @QueryMap Map<String, String> mapData);

    /**
     * Returns one Location for the numeric id, unlike the list endpoints that share the location
     * prefix.
     */
    @GET("location/{id}")
    Observable<BaseModel<Location>> getLocation(@Path("id") int locationId);

    /**
     * Sends both a JSON body and query parameters. The HashMap's Object values are stringified the
     * same way as in the other Object-valued query maps.
     */
    @POST("display/group/list")
    Observable<BaseModel<List<DisplayGroupModel>>> getDisplayGroups(@Body SearchString searchTerm,
                                                              @QueryMap HashMap<String, Object> mapData);

    /**
     * The map alone shapes the query, so passing an empty map sends a bare usersegment request.
     */
    @GET("usersegment")
    Observable<BaseModel<List<UserSegment>>> getUserSegments(@QueryMap HashMap<String, Object> mapData);

    /**
     * Shares the same Object-valued query map rules as getUserSegments.
     */
    @GET("usergroup")
    Observable<BaseModel<ArrayList<UserGroupModel>>> getUserGroups(@QueryMap HashMap<String, Object> mapData);

    /**
     * A null searchTerm omits the query and sends a bare country request.
     */
    @GET("country")
    Observable<BaseModel<List<CountryCode>>> getCountryCodes(@Query("search") String searchTerm);

    @POST("flag/{id}")
    Observable<BaseModel<Comment>> flagComment(@Path("id") int id,
                                         @Body FlagRequest flagRequest);



    /**
     * The bare int is handed to the registered converter as the whole body, not wrapped in an
     * object, so the server receives just the number. The id is numeric here.
     */
    @PATCH("content/{id}")
    Observable<BaseModel<Content>> updateContent(@Path("id") int id,
                                           @Body int isAction);

    /**
     * Same single-int body as updateContent, but the id is a String, placed as one encoded path
     * segment.
     */
    @PATCH("recognition/{id}")
    Observable<BaseModel<Content>> updateRecognition(@Path("id") String id,
                                           @Body int isAction);

    /**
     * Returns every leaderboard in one response; no paging parameter is declared.
     */
    @GET("leaderboard")
    Observable<BaseModel<ArrayList<LeaderboardModel>>> getLeaderboards();


    /**
     * Shares the recognition-type path with getRecognitionTypes and
     * getSubmittableRecognitionTypes. A null searchTerm is omitted, which makes this request
     * identical to getRecognitionTypes.
     */
    @GET("recognition-type")
    Observable<BaseModel<List<RecognitionTemplet>>> searchRecognitionTypes(@Query("offset") int offset,
                                                        @Query("type") int typeId,
                                                        @Query("search") String searchTerm);

    /**
     * offset and type are primitive ints, so both always appear, e.g.
     * recognition-type?offset=0&type=2.
     */
    @GET("recognition-type")
    Observable<BaseModel<List<RecognitionTemplet>>> getRecognitionTypes(@Query("offset") int offset,
                                                        @Query("type") int typeId);

    /**
     * Sends the same path as searchDepartments without a search term; searchDepartments with a
     * null term produces this same request.
     */
    @GET("department")
    Observable<BaseModel<List<Department>>> getDepartments(@Query("offset") int offset);

    /**
     * canSubmit is a boxed Integer, so null omits it and the request matches getRecognitionTypes.
     */
    @GET("recognition-type")
    Observable<BaseModel<List<RecognitionTemplet>>> getSubmittableRecognitionTypes(@Query("offset") int offset,
                                                                   @Query("type") int typeId,
                                                                   @Query("canSubmit") Integer canSubmit);

    /**
     * Returns the hub's available languages; updateUserLanguage accepts a code as a path segment.
     */
    @GET("hub-language")
    Observable<BaseModel<List<Language>>> getLanguages();

    /**
     * PUT and GET share user/edit: getEditProfile reads the profile and this call writes it,
     * returning the updated UserData.
     */
    @PUT("user/edit")
    Observable<BaseModel<UserData>> updateProfile(@Body EditProfileRequestModel userData);

    @PATCH("user/{langCode}")
    Observable<BaseModel<UserData>> updateUserLanguage(@Path("langCode") String langCode);

    /**
     * The timezone goes in a TimeZoneContent body on a fixed path, unlike the language update,
     * which puts its value in the URL.
     */
    @PATCH("user/timezone")
    Observable<BaseModel<UserData>> updateTimezone(@Body TimeZoneContent timeZone);

    /**
     * Both parameters are boxed or nullable, and each null omits its query.
     */
    @GET("chat/list")
    Observable<BaseModel<List<UserData>>> getChatList(@Query("search") String search,
                                                @Query("offset") Integer offset);

    /**
     * The raw BaseModel type means only the envelope is parsed and no payload type is bound.
     */
    @PUT("user/reset-password")
    Observable<BaseModel> changePassword(@Body ChangePasswordRequestModel changePasswordData);

    @POST("content/action/{id}/share")
    Observable<BaseModel<ExternalShare>> getExternalShare(@Path("id") int id);

    /**
     * Takes no parameters and returns the current user's AppPermissions.
     */
    @GET("user/apppermission")
    Observable<BaseModel<AppPermissions>> getAppPermissions();

    /**
     * Same path as postUserActivity; the GET verb reads the activity list, while the POST submits
     * tracker entries.
     */
    @GET("user/activity")
    Observable<BaseModel<ArrayList<ActivityModel>>> getUserActivity();

    /**
     * Same bookmark/{id} POST as bookmarkSocialPost and bookmarkContent; here the response is
     * parsed as InteractionDetailsModel.
     */
    @POST("bookmark/{id}")
    Observable<BaseModel<InteractionDetailsModel>> submitBookmarkForm(@Path("id") int id,
                                                                @Body BookmarkRequest bookmarkRequest);

    /**
     * Reads the profile from the path that updateProfile writes with PUT.
     */
    @GET("user/edit")
    Observable<BaseModel<UserData>> getEditProfile();

    /**
     * Identical request to bookmarkSocialPost and submitBookmarkForm, with the response parsed as
     * Content.
     */
    @POST("bookmark/{id}")
    Observable<BaseModel<Content>> bookmarkContent(@Path("id") int id,
                                             @Body BookmarkRequest bookmarkRequest);

    /**
     * Follows the same null-omits rules as getChatList, on the chat/user path.
     */
    @GET("chat/user")
    Observable<BaseModel<List<UserData>>> getChatUsers(@Query("search") String search,
                                                 @Query("offset") Integer offset);

    /**
     * groupIds is one String sent as one value. Retrofit does not join lists for it, so the caller
     * formats the ids, and null omits the parameter.
     */
    @GET("user")
    Observable<BaseModel<List<UserData>>> getUsers(@Query("search") String terms,
                                             @Query("offset") Integer offset,
                                             @Query("groupIds") String groupIds);

    @GET("user/{id}/reportees")
    Observable<BaseModel<List<UserData>>> getUserReportees(@Path("id") Integer userId,
                                                     @Query("search") String search,
                                                     @Query("offset") int offset);

    /**
     * Posts to the same like path as likeContent and likeSocialPost, but with a
     * ContentReactionRequest body, and the result is parsed as SocialFeedDataModel.
     */
    @POST("content/action/{id}/like")
    Observable<BaseModel<SocialFeedDataModel>> likeContentWithReaction(@Path("id") int id,
                                                                 @Body ContentReactionRequest likeRequest);

    /**
     * The query order follows the parameters: offset and source, then the map entries, then
     * categoryIds, which is omitted when null.
     */
    @GET("events")
    Observable<BaseModel<List<Content>>> getEvents(@Query("offset") int offset,
                                             @Query("source") int source,
                                             @QueryMap HashMap<String, String> tagMapData,
                                             @Query("categoryIds") String categoryIds);

    /**
     * The boolean is always sent as true or false. startedOn and endedOn pass through as given, so
     * their format is whatever the caller supplies, and null drops either one.
     */
    @GET("events")
    Observable<BaseModel<List<Content>>> getEventsByDate(@Query("calenderView") boolean calendarView,
                                                   @Query("startedOn") String startedOn,
                                                   @Query("endedOn") String endedOn,
                                                   @QueryMap HashMap<String, String> tagMapData);

    /**
     * offset pages through the feed attached to one notification id.
     */
    @GET("notification/{id}/feed")
    Observable<BaseModel<NotificationDetails>> getNotificationDetails(@Path("id") int id,
                                                                @Query("offset") int offset);

    /**
     * SocialChannelJoinModel is posted here and also sent to leaveSocialChannel.
     */
    @POST("social/channels/{channel_id}/join")
    Observable<BaseModel<SocialChannelModel>> joinSocialChannel(@Path("channel_id") int id,
                                                          @Body SocialChannelJoinModel joinModel);

    /**
     * Uses a different body type, ChannelJoinRequest, than the direct join, and goes to the
     * join-request subpath.
     */
    @POST("social/channels/{channel_id}/join-request")
    Observable<BaseModel<SocialChannelModel>> requestJoinSocialChannel(@Path("channel_id") int id,
                                                                 @Body ChannelJoinRequest request);

    @HTTP(method = "DELETE", path = "notification/delete-all", hasBody = true)
    Observable<BaseModel<NotificationDeleteResult>> deleteAllNotifications(@Body NotificationDeleteRequestModel request);

    @HTTP(method = "DELETE", path = "social/channels/{channel_id}/leave-channel", hasBody = true)
    Observable<BaseModel<SocialChannelModel>> leaveSocialChannel(@Path("channel_id") int id,
                                                           @Body SocialChannelJoinModel joinModel);

    /**
     * Lists a leaderboard's periods, and a period's leaderboardCycleId is the value
     * getLeaderboardCycle needs.
     */
    @GET("leaderboard/{id}/list")
    Observable<BaseModel<LeaderboardPeriodModel>> getLeaderboardList(@Path("id") int id,
                                                              @Query("offset") int offset);

    /**
     * Both ids fill path segments, e.g. 4 and 9 give leaderboard/4/list/9, and offset is always
     * sent.
     */
    @GET("leaderboard/{id}/list/{leaderboardCycleId}")
    Observable<BaseModel<UserLeaderboard>> getLeaderboardCycle(@Path("id") int id,
                                                         @Path("leaderboardCycleId") int leaderboardCycleId,
                                                         @Query("offset") int offset);

    /**
     * Produces exactly the same request as getLeaderboard, with the same path, query and response
     * type.
     */
    @GET("leaderboard/{id}")
    Observable<BaseModel<UserLeaderboard>> getLeaderboardRanking(@Path("id") int id,
                                                           @Query("offset") int offset);

    @GET("leaderboard/{id}")
    Observable<BaseModel<UserLeaderboard>> getLeaderboard(@Path("id") int id,
                                                    @Query("offset") int offset);
    /**
     * The list is serialized as one array body. An empty list still sends a PATCH with an empty
     * array.
     */
    @PATCH("notification/multiple-view")
    Observable<BaseModel<List<NotificationTracker>>> markNotificationsViewed(@Body List<NotificationTrackerRequest> notification);

    /**
     * Posts a list of ActivityTrackerRequest entries as one array body to the path that
     * getUserActivity reads.
     */
    @POST("user/activity")
    Observable<BaseModel<List<ActivityTracker>>> postUserActivity(@Body List<ActivityTrackerRequest> activity);

    /**
     * The channel list is shaped entirely by the Object-valued query map.
     */
    @GET("social/channels")
    Observable<BaseModel<ArrayList<SocialChannelModel>>> getSocialChannels(@QueryMap Map<String, Object> query);

    /**
     * The query map's String values must not be null, or Retrofit throws when it builds the
     * request.
     */
    @GET("forms")
    Observable<BaseModel<ArrayList<InteractionDetailsModel>>> getForms(@QueryMap Map<String, String> query);

    /**
     * Same path as getForm with an added submissionFor query that is always sent, e.g.
     * forms/5?submissionFor=12.
     */
    @GET("forms/{surveyId}")
    Observable<BaseModel<InteractionDetailsModel>> getSurveySubmissionFor(@Path("surveyId") int formId,
                                                                    @Query("submissionFor") int submissionFor);

    // SOCIAL CHANNEL PAGE
    @GET("social/channels/{id}")
    Observable<BaseModel<SocialChannelModel>> getSocialChannel(@Path("id") int channelId);

    /**
     * The menu id resolves to a SocialChannelDataModel rather than an AppMenu.
     */
    @GET("menu/{menuId}")
    Observable<BaseModel<SocialChannelDataModel>> getMenu(@Path("menuId") int menuId);

    // FORMS PAGE
    @GET("forms/{id}/summary")
    Observable<BaseModel<InteractionDetailsModel>> getFormSummary(@Path("id") int surveyId);

    /**
     * The id path gives forms/{id}/submissions, and the map supplies paging and filters.
     */
    @GET("forms/{id}/submissions")
    Observable<BaseModel<List<SubmissionModel>>> getFormSubmissions(@Path("id") int surveyId,
                                                              @QueryMap Map<String, String> query);

    /**
     * Issues the bare form request, with no query parameters.
     */
    @GET("forms/{surveyId}")
    Observable<BaseModel<InteractionDetailsModel>> getForm(@Path("surveyId") int surveyId);

    /**
     * The same forms/{surveyId} path is posted here with a SurveySubmissionModel body, and the
     * result is parsed as SurveyResultModel.
     */
    @POST("forms/{surveyId}")
    Observable<BaseModel<SurveyResultModel>> submitSurvey(@Path("surveyId") int surveyId,
                                                    @Body SurveySubmissionModel surveyData);

    /**
     * The same model type is used for reading here and for writing in
     * updateNotificationPermission.
     */
    @GET("user/notification-permission")
    Observable<BaseModel<NotificationPermissionRequestModel>> getNotificationPermission();

    /**
     * The posted settings come back parsed into the same NotificationPermissionRequestModel type.
     */
    @POST("user/notification-permission")
    Observable<BaseModel<NotificationPermissionRequestModel>> updateNotificationPermission(@Body NotificationPermissionRequestModel settings);

    /**
     * The raw BaseModel type means no payload is parsed from the reply.
     */
    @POST("support")
    Observable<BaseModel> submitSupportRequest(@Body RequestKeyModel data);

    /**
     * The String id is one encoded path segment. Its user/{id} shape overlaps the user/{langCode}
     * path of updateUserLanguage, and only the GET versus PATCH verb tells them apart.
     */
    @GET("user/{userId}")
    Observable<BaseModel<UserData>> getUser(@Path("userId") String userId, @QueryMap Map<String, String> query);

    /**
     * Registers with POST and the same body type that unregisterDeviceToken sends in its DELETE.
     */
    @POST("hub/user/register-device")
    Observable<BaseModel<Object>> registerDeviceToken(@Body RegisterTokenRequestModel tokenData);

    @HTTP(method = "DELETE", path = "hub/user/device", hasBody = true)
    Observable<BaseModel<Object>> unregisterDeviceToken(@Body RegisterTokenRequestModel tokenData);

    /**
     * GET on the comment like path lists users who liked it, while likeComment POSTs to the same
     * path.
     */
    @GET("content/action/{contentId}/comment/{commentId}/like")
    Observable<BaseModel<List<UserData>>> getCommentLikes(@Path("contentId") int contentId,
                                                    @Path("commentId") int commentId,
                                                    @Query("offset") int offset);

    /**
     * The query is built in order: offset, type, source, the map entries, then categoryIds, which
     * is omitted when null.
     */
    @GET("content")
    Observable<BaseModel<List<Content>>> getContents(@Query("offset") int offset,
                                               @Query("type") int postType,
                                               @Query("source") int source,
                                               @QueryMap HashMap<String, String> mapData,
                                               @Query("categoryIds") String contentCategoryIds
    );

    /**
     * filter is always sent, and the counts come back as a list of MilestoneData.
     */
    @GET("milestone/count")
    Observable<BaseModel<ArrayList<MilestoneData>>> getMilestoneCount(@Query("filter") int filter);

    /**
     * Reads one claim by numeric id, under the reward/claim path that claimReward posts to.
     */
    @GET("reward/claim/{id}")
    Observable<BaseModel<RewardClaim>> getRewardClaim(@Path("id") int id);

    /**
     * Pages through claims with an offset that is always sent.
     */
    @GET("reward/claim")
    Observable<BaseModel<ArrayList<RewardClaim>>> getRewardClaims(@Query("offset") int offset);

    /**
     * Takes the same Object-valued query map as getFilteredUnifiedFeed, on the featured subpath.
     */
    @GET("feed/content/featured")
    Observable<BaseModel<ArrayList<HEFeaturedItem>>> getFeaturedFeed(@QueryMap Map<String, Object> query);

    /**
     * A null sort leaves the "sort" query out.
     */
    @GET("feed/recognitions/featured")
    Observable<BaseModel<ArrayList<HEFeaturedItem>>> getFeaturedRecognitions(@Query("sort") Integer sort);

    /**
     * offset is always sent for paging.
     */
    @GET("reward")
    Observable<BaseModel<ArrayList<Reward>>> getRewards(@Query("offset") int offset);

    /**
     * The reward id is a String path segment, followed by the map's query entries.
     */
    @GET("reward/{id}")
    Observable<BaseModel<Reward>> getReward(@Path("id") String rewardId,
                                                         @QueryMap Map<String, String> query);

    /**
     * The POST to reward/claim creates a claim, but the response is parsed as a Reward, not a
     * RewardClaim.
     */
    @POST("reward/claim")
    Observable<BaseModel<Reward>> claimReward(@Body ClaimRewardRequest claimRequest);

    /**
     * A null type omits that query, while the int id is always sent, e.g.
     * content/legacy?type=x&id=3.
     */
    @GET("content/legacy")
    Observable<BaseModel<LegacyDeepLink>> getDigitalApp(@Query("type") String type,
                                                     @Query("id") int id);

    /**
     * categoryIds is omitted when null, and postType and source are always sent.
     */
    @GET("content/featured")
    Observable<BaseModel<List<HEFeaturedItem>>> getFeaturedContent(@Query("type") int postType,
                                                             @Query("source") int source,
                                                             @Query("categoryIds") String contentCategoryIds);

    // Update Legacy Token
    @POST("update-legacy-token")
    Observable<BaseModel<UpdateAccessTokenResponseModel>> updateLegacyToken(@Body UpdateAccessTokenRequestModel tokenData,
                                                                      @Header("deviceId") String deviceId,
                                                                      @Header("deviceType") String deviceType,
                                                                      @Header("tenant") String tenant);

    // Update Legacy Domain and App Key
    @POST("update-legacy-appkey")
    Observable<BaseModel<DomainModel>> updateLegacyAppKey(@Body LegacyAppKeyRequestModel appKeyData);
}
