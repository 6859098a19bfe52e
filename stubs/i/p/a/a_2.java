// Stand-in for the HTTP API client's Gson converter factory (Retrofit): the Gson that reads bodies.
package i.p.a;

import com.google.gson.Gson;

public class a_2 {
    public final Gson gson;

    private a_2(Gson gson) {
        this.gson = gson;
    }

    public static a_2 a() {
        return new a_2(new Gson());
    }
}
