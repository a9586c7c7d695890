// Stand-in for WorkManager's start/stop token: it holds its work id.
package a0;

public final class j_2 {

    public final zaltavio.api.j_2 a;

    public j_2(zaltavio.api.j_2 a) {
        this.a = a;
    }
}
