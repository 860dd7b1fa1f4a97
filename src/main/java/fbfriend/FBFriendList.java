/*
 * Loads the signed-in Facebook user's friends into the shared LoginActivity.myList. params[0] is
 * the app id. With only that argument, the task clears the list and fetches the first pages of
 * /me/invitable_friends, stored as not installed, and /me/friends, stored as installed. Each later
 * page comes from a new task given three arguments: params[1] is the invitable-friends cursor and
 * params[2] is the friends cursor, with the other set to the string "null" so that only one
 * endpoint continues. doInBackground only starts asynchronous Graph requests and returns at once,
 * and the list fills as the callbacks arrive.
 */
package fbfriend;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.telvinex.gfexos2.LoginActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class FBFriendList extends AsyncTask<String, Void, Void>{

    @Override
    protected Void doInBackground(String... params) {

        // Only a single-argument call clears the list, so pages added by continuation tasks
        // accumulate.
        if (params.length == 1 && LoginActivity.myList.size() > 0)
            // clear list
            LoginActivity.myList.clear();

        // At least one argument is required; an empty call throws ArrayIndexOutOfBoundsException
        // here.
        final String fbAppid = params[0];

        // The literal string "null", not a null reference, marks a stream this task should not
        // continue.
        if( (params.length >= 2) && !"null".equals(params[1])){
            Bundle parameters = new Bundle();

            // Continuation pages ask for compact JSON, 25 entries, starting after the previous
            // page's cursor.
            parameters.putString("pretty", "0");
            parameters.putString("limit", "25");
            parameters.putString("after", params[1]);

            GraphRequest req = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/invitable_friends", null, HttpMethod.GET,
                    new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {
                            try {
                                // A response with no JSON body or no data array is ignored
                                // silently, which ends paging for this stream.
                                if (response.getJSONObject() != null && response.getJSONObject().has("data")) {
                                    JSONArray jarray = response.getJSONObject().getJSONArray("data");

                                    for (int i = 0; i < jarray.length(); i++) {
                                        FacebookFriend user = new FacebookFriend();
                                        user.setAppid(fbAppid);
                                        user.setInstalled(false);
                                        user.setName(jarray.getJSONObject(i).getString("name"));
                                        user.setUid(jarray.getJSONObject(i).getString("id"));
                                        try{
                                            // Picture is optional: any failure reading the nested
                                            // URL leaves it null, and the friend is still added.
                                            user.setPicture(jarray.getJSONObject(i).getJSONObject("picture").getJSONObject("data").getString("url"));
                                        }
                                        catch (Exception e){}
                                        // Entries are appended in response order with no
                                        // deduplication.
                                        LoginActivity.myList.add(user);
                                    }

                                    // getJSONObject throws JSONException when a response has data
                                    // but no paging object; the catch below then skips the log
                                    // line.
                                    if (response.getJSONObject().getJSONObject("paging").has("next")){
                                        String getafter = response.getJSONObject().getJSONObject("paging").getJSONObject("cursors").getString("after");

                                        FBFriendList fbuserClass = new FBFriendList();
                                        // Example: cursor "abc" gives execute(appId, "abc",
                                        // "null"), which continues only invitable friends and
                                        // doesn't clear the list because it has three arguments.
                                        fbuserClass.execute(fbAppid, getafter, "null");
                                    }

                                    // The tag suffix separates invitable pages ("-a") from friends
                                    // pages ("-b").
                                    Log.e("fbfriends-a", jarray.toString());
                                }
                            } catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    });

            req.setParameters(parameters);
            // executeAsync returns immediately, so doInBackground can finish before any callback
            // runs.
            req.executeAsync();
        }
        else if (params.length == 1){
            // first page of invitable friends
            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/invitable_friends", null, HttpMethod.GET,
                    new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {
                            try {
                                // Same parsing as the cursor branch above. This first-page request
                                // is built with null parameters, so no limit or cursor is sent.
                                if (response.getJSONObject() != null && response.getJSONObject().has("data")) {
                                    JSONArray jarray = response.getJSONObject().getJSONArray("data");

                                    for (int i = 0; i < jarray.length(); i++) {
                                        FacebookFriend user = new FacebookFriend();
                                        user.setAppid(fbAppid);
                                        user.setInstalled(false);
                                        user.setName(jarray.getJSONObject(i).getString("name"));
                                        user.setUid(jarray.getJSONObject(i).getString("id"));
                                        try{
                                            user.setPicture(jarray.getJSONObject(i).getJSONObject("picture").getJSONObject("data").getString("url"));
                                        }
                                        catch (Exception e){}
                                        LoginActivity.myList.add(user);
                                    }

                                    if (response.getJSONObject().getJSONObject("paging").has("next")){
                                        String getafter = response.getJSONObject().getJSONObject("paging").getJSONObject("cursors").getString("after");

                                        FBFriendList fbuserClass = new FBFriendList();
                                        fbuserClass.execute(fbAppid, getafter, "null");
                                    }

                                    Log.e("fbfriends-a", jarray.toString());
                                }
                            } catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    }).executeAsync();
        }

        // Independent of the invitable branch. A single-argument call runs both first-page
        // requests, while a continuation task runs each branch whose cursor isn't "null".
        if(( params.length >= 3) && !"null".equals(params[2])){
            Bundle parameters = new Bundle();
            // Asks explicitly for picture{url}, which the callback reads from picture.data.url.
            parameters.putString("fields", "id,name,picture{url}");
            parameters.putString("pretty", "0");
            parameters.putString("limit", "25");
            parameters.putString("after", params[2]);

            GraphRequest req = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", null, HttpMethod.GET,
                    new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {

                            try {
                                if (response.getJSONObject() != null && response.getJSONObject().has("data")) {
                                    JSONArray jarray = response.getJSONObject().getJSONArray("data");

                                    for (int i = 0; i < jarray.length(); i++) {
                                        FacebookFriend user = new FacebookFriend();
                                        user.setAppid(fbAppid);
                                        // Entries from /me/friends are marked installed, unlike
                                        // the invitable ones above.
                                        user.setInstalled(true);
                                        user.setName(jarray.getJSONObject(i).getString("name"));
                                        user.setUid(jarray.getJSONObject(i).getString("id"));
                                        try{
                                            user.setPicture(jarray.getJSONObject(i).getJSONObject("picture").getJSONObject("data").getString("url"));
                                        }
                                        catch (Exception e){}
                                        LoginActivity.myList.add(user);
                                    }

                                    if (response.getJSONObject().getJSONObject("paging").has("next")){
                                        String getafter = response.getJSONObject().getJSONObject("paging").getJSONObject("cursors").getString("after");

                                        FBFriendList fbuserClass = new FBFriendList();
                                        // The cursor goes in the third slot with "null" in the
                                        // second, so the next task skips the invitable branch.
                                        fbuserClass.execute(fbAppid, "null", getafter);
                                    }

                                    Log.e("fbfriends-b", jarray.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            req.setParameters(parameters);
            req.executeAsync();
        }
        else if (params.length == 1){
            // The first page of friends sends only the fields, with no limit or cursor.
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,picture{url}");

            GraphRequest req = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", null, HttpMethod.GET,
                    new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {

                            try {
                                if (response.getJSONObject() != null && response.getJSONObject().has("data")) {
                                    JSONArray jarray = response.getJSONObject().getJSONArray("data");

                                    for (int i = 0; i < jarray.length(); i++) {
                                        FacebookFriend user = new FacebookFriend();
                                        user.setAppid(fbAppid);
                                        user.setInstalled(true);
                                        user.setName(jarray.getJSONObject(i).getString("name"));
                                        user.setUid(jarray.getJSONObject(i).getString("id"));
                                        try{
                                            user.setPicture(jarray.getJSONObject(i).getJSONObject("picture").getJSONObject("data").getString("url"));
                                        }
                                        catch (Exception e){}
                                        LoginActivity.myList.add(user);
                                    }

                                    if (response.getJSONObject().getJSONObject("paging").has("next")){
                                        String getafter = response.getJSONObject().getJSONObject("paging").getJSONObject("cursors").getString("after");

                                        FBFriendList fbuserClass = new FBFriendList();
                                        fbuserClass.execute(fbAppid, "null", getafter);
                                    }

                                    Log.e("fbfriends-b", jarray.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            req.setParameters(parameters);
            req.executeAsync();
        }

        // Results go only into LoginActivity.myList, so the task's completion doesn't signal that
        // loading has finished.
        return null;
    }
}
