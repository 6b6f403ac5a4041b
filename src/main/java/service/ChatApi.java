/*
 * Retrofit interface for the chat REST calls; each answer is wrapped in BaseModel and delivered as
 * an RxJava Observable. ChatService creates it once from the main network client and hands it out
 * through getApi.
 */
package service;

import com.cybenex.base.BaseModel;
import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.new_models.Room;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The chat server's REST paths, under the app's path of the hub. Messages come newest first, a
 * page per offset.
 */
public interface ChatApi {
    /**
     * roomId fills the path and offset is sent as a query parameter; the answer's list is the page
     * for that offset.
     */
    @GET("rooms/{roomId}/messages")
    Observable<BaseModel<List<MessageHistory>>> getMessages(@Path("roomId") String roomId, @Query("offset") int offset);

    /**
     * Each result carries its rowNumber: its 1-based place in the newest-first history.
     */
    @GET("rooms/{roomId}/messages/search")
    Observable<BaseModel<List<MessageHistory>>> searchMessages(@Path("roomId") String roomId, @Query("query") String query);

    /**
     * body: {"messageIds": [...]}; the answer lists the ids deleted.
     */
    @POST("rooms/{roomId}/messages/delete")
    Observable<BaseModel<List<String>>> deleteMessages(@Path("roomId") String roomId, @Body JsonObject body);

    /**
     * body: {"userId": [...]}; the signed-in user's one-to-one room with each of them, opened when
     * they had none. Refused (success false) when the user may not chat with one of them.
     */
    @POST("rooms")
    Observable<BaseModel<ArrayList<Room>>> createRoom(@Body JsonObject body);

    /**
     * Reads the room's group details; renameGroup answers with the same type after the change.
     */
    @GET("rooms/{roomId}")
    Observable<BaseModel<GroupDetails>> getGroupDetails(@Path("roomId") String roomId);

    /**
     * body: {"name": "..."}.
     */
    @PUT("rooms/{roomId}")
    Observable<BaseModel<GroupDetails>> renameGroup(@Path("roomId") String roomId, @Body JsonObject body);

    /**
     * {"messageId", "readBy": [users with their "readAt"]}.
     */
    @GET("rooms/messages/{messageId}/info")
    Observable<BaseModel<JsonObject>> getMessageInfo(@Path("messageId") String messageId);
}
