import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class ValidateCVRP {

    private static String studentsName;	// student's login name read from file
    private static double studentsCost;	// student's solution cost read from file

    private static final String LOGIN_PREFIX = "login ";
    private static final String COST_PREFIX = "cost ";

    private static ArrayList<Integer> nodeVisits;	// used to determine if solution is valid 
    private static int numVehicles;			// the number of vehicles in the solution

    private static final int NODE_1_VISITS_PER_VEHICLE = 2;	// visits to node 1 by each vehicle
    private static final double MAX_COST_ERROR = 0.01;	// the maximum allowed difference between student's cost and our computation
    private static final int COST_ERROR_PENALTY = 2;	// marks deducted when the two costs disagree
    private static boolean verbose = true;		// should output be long or short?

    public static void main( String args[] ) throws FileNotFoundException, IOException {

	String fileName = "best-solution.txt";            // file containing student's solution
	// read command line: a file name and/or "-notverbose"
	if (args.length > 2 ) printHelpAndQuit();
	// A help flag anywhere ends the program. If several file names are given, the last one is
	// used.
	for (String s : args) {
	    if (s.equals("-h") || s.equals("-help")) printHelpAndQuit();
	    if (s.equals("-notverbose"))
		verbose = false;
	    else 
		fileName = s;
	}

	nodeVisits = new ArrayList<Integer>();
	numVehicles = 0;
	double distance = readFile( fileName );

	long mark = costToMark( distance );
	long adjustedMark = mark;	
	// A difference of more than MAX_COST_ERROR in either direction costs COST_ERROR_PENALTY marks.
	if ( Math.abs(studentsCost - distance) > MAX_COST_ERROR) adjustedMark -= COST_ERROR_PENALTY; 

	// if the algorithm has not quit (due to an invalid solution) the solution is valid
	validateRoute();	

	if (verbose) {
	    System.out.println( "The solution is valid" );
	    System.out.println( "Login name: " + studentsName );
	    System.out.println( "Solution cost: " + distance );
	    System.out.println( "Number of vehicles: " + numVehicles );

	    if (adjustedMark != mark) {		// different students cost and our computation
		System.out.println( "Note: costs computed by student ("+studentsCost+") and this program ("+distance+") disagree by more by more than "+MAX_COST_ERROR+"." );
		System.out.println( "      2% was deducted from the mark" );
	    }
		
	} else {
	    System.out.println( studentsName + " " + mark + " " + adjustedMark + " " + distance);
	}
    }

    private static void printHelpAndQuit() {
	System.out.println("How to call this application:");
	System.out.println("i) with no arguments the file \"best-solution.txt\" will be read");
	System.out.println("ii) otherwise specify the name of the solution file to read");
	System.out.println("iii) the \"-notverbose\" argument puts all the output on one line ");
	System.out.println("in the format: <login name> <raw mark> <final mark> <solution cost>");
	System.exit(1);
    }

    // return cost from solution file of routes
    private static double readFile( String fileName ) throws FileNotFoundException, IOException {

	try {
	    BufferedReader reader = new BufferedReader(new FileReader(fileName));

	    // read first line: login name
	    studentsName = reader.readLine();
	    if ( studentsName == null || !studentsName.startsWith( LOGIN_PREFIX ))
		quit("Error: first line must begin with \"" + LOGIN_PREFIX +"\"");
	    studentsName = studentsName.substring(LOGIN_PREFIX.length());

	    // read second line: cost
	    String costLine = reader.readLine();
	    if ( costLine == null || !costLine.startsWith( COST_PREFIX ))
		quit("Error: second line must begin with \"" +COST_PREFIX+ "\"");
	    studentsCost = Double.parseDouble(costLine.substring(COST_PREFIX.length()));

	     // read one line at a time and parse it
	     double totalDistance = 0;	 // total cost for coverring all routes shown in file
	     String routeStr = reader.readLine();	// one string showing all customers on a route
	     
	     while ( routeStr != null ) {

		// ensure route begins with "1->"
		if ( !routeStr.startsWith( "1->" ))
		    quit( "Error: the following line must show a route, which must begin with: 1->\n" + routeStr );

		// ensure route ends with "->1"
		if ( !routeStr.endsWith( "->1" ))
		    quit( "Error: line must show a route, which must end with: ->1\n" + routeStr );

		// divide string into fields, cost to new cust in each is included in objective function
		String[] routeFields = routeStr.split("->"); // customers on this route as originally input
		// This is overwritten by the first field before it is used.
		int prevCust = -1;
		int demandOfRoute = 0;
			   
		// loop through route, storing customers visited and accumulating total demand
		boolean firstWord = true;
		// Distance is summed per leg, so "1->5->1" costs d(1,5) + d(5,1). The first field is
		// always the depot because of the prefix check. It is registered as a visit but adds no
		// demand.
		for ( String str : routeFields ) {

		    if ( firstWord  ) {	// first node visited
			prevCust = Integer.parseInt( str );
			nodeVisits.add( prevCust ); 			// register this node as visited
			firstWord = false;
		    } else {

			int currentCust = Integer.parseInt( str );
		    	totalDistance += CVRPData.getDistance( prevCust, currentCust );      // objective function
			nodeVisits.add( currentCust ); 		// register this node as visited
					
			prevCust = currentCust;
			demandOfRoute += CVRPData.getDemand( currentCust );
		    }

		}

		// vehicle capacity is 220
		if ( demandOfRoute > 220 )
		    quit( "This vehicle has serviced a total demand of " +demandOfRoute+" which exceeds vehicle capacity of "+220+"\n" + routeStr );

		// Each route line counts as one vehicle.
		numVehicles ++;

		routeStr = reader.readLine();

	    }
	
	    reader.close();

	    return totalDistance;

	} catch (FileNotFoundException e) {
	    quit("Error: unable to open file " +fileName );
	    // This is never reached because quit always exits. It only satisfies the return type.
	    return -1;
	} catch (IOException e) {
	    quit("Error: an I/O problem occurred attempting to read "+fileName);
	    return -1;
	} catch (NumberFormatException e) {
	    quit("Error: the cost and every node on a route must be a number in "+fileName+"\n"+e.getMessage());
	    return -1;
	} catch (ArrayIndexOutOfBoundsException e) {
	    quit("Error: a route names a node that is not one of the 76 nodes of this CVRP instance");
	    return -1;
	}
	
    }

    // quit if every customer is not visited once and final customer is visited
    private static void validateRoute() {
			
	// The gap and duplicate walk and the depot count both depend on this order.
	Collections.sort( nodeVisits );

	// there should be only one visit to each customer node (except the depot, node 1)
	int currentNodeExpected = 2;
	// Walks the sorted customers, which must run 2, 3, 4 and so on with no gaps. For 2,3,3 the
	// second 3 arrives when 4 is expected, so it is reported as a duplicate. For 2,4 the 4 arrives
	// when 3 is expected, so 3 is reported missing.
	for ( int currentNode : nodeVisits ) {

	    if ( currentNode != 1 ) {
		if (currentNode > currentNodeExpected)
		    quit( "Error: node " + currentNodeExpected + " does not appear in the solution");
		if (currentNodeExpected > currentNode)
		    quit( "Error: node " + currentNode + " appears more than once in the solution" );
		currentNodeExpected ++;
	    }
		
	}

	// put into hash set to count unique elements; the instance has 76 nodes
	HashSet<Integer> nodeSet = new HashSet<Integer>( nodeVisits );

	// The walk cannot see customers missing above the largest one visited. The count of distinct
	// nodes, depot included, catches those.
	if ( nodeSet.size() != 76)
	    quit( "Error: there are " + 76 + " nodes in this CVRP instance but your solution has only " +nodeSet.size() + ".\nYou must visit all nodes." );

	// check for the correct number of visits to node 1
	int numNode1Visits = nodeVisits.lastIndexOf( 1 ) + 1; 
	// After the sort every visit to node 1 sits at the front of the list, so its last index plus
	// one is the depot visit count. Each route line adds two depot visits, one at each end.
	if ( numNode1Visits != NODE_1_VISITS_PER_VEHICLE * numVehicles  )
	    quit( "Error: the solution has " + numVehicles + " vehicles and should have twice that many vists to node 1, but instead it has " + numNode1Visits);

    }

    // print problem and quit program
    private static void quit(String str) {
	// Short mode prints only the login name and "error" to standard output. Both paths exit with
	// -1.
	if (!verbose) {	// must have short output
	    System.out.println(  studentsName + " error" );
	    System.exit(-1);
	}
	System.err.println(str);
	System.exit(-1);
    }

    // Convert the cost (the objective function being minimized) to a mark.
    public static long costToMark( double cost ) {
		
	final int MAX_COST_TO_GET_DISTINCTION_MARK = 2400;	// after which the mark will be capped
	final int MINIMUM_MARK = 36;

	// Costs above the threshold get the fixed minimum. Lower costs go through the polynomial,
	// rounded to the nearest whole mark.
	if ( cost > MAX_COST_TO_GET_DISTINCTION_MARK )
	    return MINIMUM_MARK;
	
	// sixth-degree polynomial mapping cost to mark
	double coeffs[] =  {   1605.206, 
			      -5.9597592,  
			       0.009406251, 
			      -7.751524e-06, 
			       3.517798e-09, 
			      -8.3609e-13, 
			       8.149931e-17 };

	return Math.round(coeffs[0]                        + 
			  coeffs[1] * cost                 + 
			  coeffs[2] * Math.pow( cost,2.0 ) + 
			  coeffs[3] * Math.pow( cost,3.0 ) + 
			  coeffs[4] * Math.pow( cost,4.0 ) + 
			  coeffs[5] * Math.pow( cost,5.0 ) + 
			  coeffs[6] * Math.pow( cost,6.0 ));
    }

}
