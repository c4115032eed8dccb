// The CVRP instance E-n76-k7 (Christofides and Eilon): 76 nodes, node 1 the depot with demand 0,
// vehicle capacity 220. Arrays are indexed by node number; index 0 is unused.
public class CVRPData {

    /**
     * X coordinates by node number. Each array has 77 entries, so node arguments must lie in 0 to
     * 76, and any other index throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] X = {
	0, 40, 22, 36, 21, 45, 55, 33, 50, 55, 26, 40, 55, 35, 62, 62, 62, 21, 33, 9,
	62, 66, 44, 26, 11, 7, 17, 41, 55, 35, 52, 43, 31, 22, 26, 50, 55, 54, 60, 47,
	30, 30, 12, 15, 16, 21, 50, 51, 50, 48, 12, 15, 29, 54, 55, 67, 10, 6, 65, 40,
	70, 64, 36, 30, 20, 15, 50, 57, 45, 38, 50, 66, 59, 35, 27, 40, 40 };
    /**
     * Y coordinates, paired with X by the same index, so node 1 sits at (40, 40) and node 2 at
     * (22, 22).
     */
    private static final int[] Y = {
	0, 40, 22, 26, 45, 35, 20, 34, 50, 45, 59, 66, 65, 51, 35, 57, 24, 36, 44, 56,
	48, 14, 13, 13, 28, 43, 64, 46, 34, 16, 26, 26, 76, 53, 29, 40, 50, 10, 15, 66,
	60, 50, 17, 14, 19, 48, 30, 42, 15, 21, 38, 56, 39, 38, 57, 41, 70, 25, 27, 60,
	64, 4, 6, 20, 30, 5, 70, 72, 42, 33, 4, 8, 5, 60, 24, 20, 37 };
    /**
     * Demands that a route sums and compares against the capacity of 220.
     */
    private static final int[] DEMAND = {
	0, 0, 18, 26, 11, 30, 21, 19, 15, 16, 29, 26, 37, 16, 12, 31, 8, 19, 20, 13,
	15, 22, 28, 12, 6, 27, 14, 18, 17, 29, 13, 22, 25, 28, 27, 19, 10, 12, 14, 24,
	16, 33, 15, 11, 18, 17, 21, 27, 19, 20, 5, 22, 12, 19, 22, 16, 7, 26, 14, 21,
	24, 13, 15, 18, 11, 28, 9, 37, 30, 10, 8, 11, 3, 1, 6, 10, 20 };

    // Euclidean distance between two nodes, not rounded
    public static double getDistance( int node1, int node2 ) {
	// The difference is taken in int and then widened to double. For nodes 1 and 2, dx is 40 - 22
	// = 18.
	double dx = X[node1] - X[node2];
	double dy = Y[node1] - Y[node2];
	// For nodes 1 and 2 the result is sqrt(18² + 18²) ≈ 25.456. The value is symmetric in its two
	// arguments and is 0 when they are the same node.
	return Math.sqrt( dx * dx + dy * dy );
    }

    // demand of a node; the depot's is 0
    public static int getDemand( int node ) {
	// Index 0 also returns 0, the same as the depot.
	return DEMAND[node];
    }

}
