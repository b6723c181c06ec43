package com.a.mraid;

class MetricsManager {
	static final String LOG_TAG = MetricsManager.class.getSimpleName();
	
	private static MetricsManager instance = new MetricsManager();
	public static MetricsManager getInstance() {
		return instance;
	}
	
	private MetricListener metrics = new MetricListener();
	public MetricListener getMetrics() {
		return metrics;
	}
	
	public void submitAndReset(MetricRequest request) {
		Logger.debug(LOG_TAG, "METRIC Submit and Reset");
		MetricBatch batch = new MetricBatch(request);
		
		// Only submit if there is stuff to submit, otherwise just complete the request.
		if(batch.hasMetrics()) {
			// Swap in a fresh listener before the old one goes into the batch, so metrics recorded
			// from now on count toward the next submission.
			MetricListener oldMetrics = metrics;
			metrics = new MetricListener(); // start a new set of metrics
			
			batch.addMetrics(oldMetrics);
			dispatch(batch.toPayload());
		} else {
			request.complete();
		}		
	}
	
	private void dispatch(MetricPayload payload) {
		TaskExecutor.execute(new MetricSendTask(this, payload));
	}
}
