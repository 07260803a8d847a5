#!/usr/bin/env python3
"""Stand-in for the platform's API server, which can't be had here.
Serves the warnings in warnings.json on 127.0.0.1:8765 (R.string.server_url):
GET /warning/count -> {"count": unread}; POST /warning/readAll marks all read."""
import json, os
from http.server import BaseHTTPRequestHandler, HTTPServer

warnings = json.load(open(os.path.join(os.path.dirname(__file__), 'warnings.json'), encoding='utf-8'))


class Handler(BaseHTTPRequestHandler):
    def answer(self, route, body):
        if self.path != route:
            return self.send_error(404)
        data = json.dumps(body()).encode()
        self.send_response(200)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.answer('/warning/count', lambda: {'count': sum(not w['read'] for w in warnings)})

    def do_POST(self):
        def read_all():
            for w in warnings:
                w['read'] = True
            return {'count': 0}
        self.answer('/warning/readAll', read_all)


HTTPServer(('127.0.0.1', 8765), Handler).serve_forever()
